/*
 * Exercises the bag DSL's language server through LSP4J requests and one of its content-assist
 * parsers directly. Each server test calls initialize() before opening documents. The documents
 * live in memory, are built from one sample model and are opened through openFile(). The server
 * then returns diagnostics, completion labels or rename edits for them. The parser test needs no
 * initialize() because it takes its services from the registry by the file extension.
 */
package bag.dsl.ide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bag.dsl.ide.contentassist.antlr.PartialBagDslContentAssistParser;
import bag.dsl.services.BagDslGrammarAccess;

import com.google.common.base.Throwables;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.DiagnosticSeverity;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.RenameParams;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.eclipse.lsp4j.TextEdit;
import org.eclipse.lsp4j.WorkspaceEdit;
import org.eclipse.lsp4j.jsonrpc.ResponseErrorException;
import org.eclipse.xtext.resource.IResourceServiceProvider;
import org.eclipse.xtext.testing.AbstractLanguageServerTest;
import org.junit.Assert;
import org.junit.Test;

/**
 * Drives Xtext's language server, which finds {@link BagDslIdeSetup} through META-INF/services as ServerLauncher does.
 */
public class BagDslLanguageServerTest extends AbstractLanguageServerTest {

	private static final String MODEL = "App A {\n"
			+ "\tpackageName \"bag.a\"\n"
			+ "\tSensor S {\n"
			+ "\t\tService \"Heart Rate\" {\n"
			+ "\t\t\tuuid \"180D\"\n"
			+ "\t\t\tCharacteristic C1 { uuid \"2A37\" dataType Integer unit \"bpm\" read true write false notification true\n"
			+ "\t\t\t\tUIElement P { label \"Pulse\" description \"Beats\" } },\n"
			+ "\t\t\tCharacteristic C2 { uuid \"2A38\" dataType Byte read true write false notification false }\n"
			+ "\t\t}\n"
			+ "\t}\n"
			+ "\tMacFilter { \"00:11:22:33:44:55\", \"66:77:88:99:AA:BB\" }\n"
			+ "\tNameFilter \"S.*\"\n"
			+ "}\n";

	public BagDslLanguageServerTest() {
		// Sets "bag" as the file extension of the virtual documents, which picks this language's
		// services for them.
		super("bag");
	}

	@Test
	public void testSyntaxErrorsAreDiagnostics() {
		initialize();
		String valid = openFile("valid.bag", MODEL);
		// A valid document is expected to have an empty diagnostic list, not just no errors.
		Assert.assertEquals(List.of(), getDiagnostics().get(valid));
		String invalid = openFile("invalid.bag", MODEL.replace("dataType Byte", "dataType Int"));
		List<Diagnostic> diagnostics = getDiagnostics().get(invalid);
		Assert.assertEquals(1, diagnostics.size());
		Assert.assertEquals(DiagnosticSeverity.Error, diagnostics.get(0).getSeverity());
		Assert.assertEquals(org.eclipse.xtext.diagnostics.Diagnostic.SYNTAX_DIAGNOSTIC, diagnostics.get(0).getCode().getLeft());
		Assert.assertEquals(7, diagnostics.get(0).getRange().getStart().getLine());
	}

	@Test
	public void testCompletion() throws Exception {
		initialize();
		// "dataType " has 9 characters, so the cut ends just after the space of C1's first
		// dataType, where only type names may follow.
		Assert.assertEquals(List.of("Byte", "Bytes", "Double", "Float", "Integer", "String"),
				completeAtEnd("dataType.bag", MODEL.substring(0, MODEL.indexOf("dataType ") + 9)));
		Assert.assertEquals(List.of("App"), completeAtEnd("empty.bag", ""));
		// "write" right after "true" would read as one ID
		assertFalse(completeAtEnd("adjacent.bag", MODEL.substring(0, MODEL.indexOf(" write"))).contains("write"));
	}

	@Test
	public void testRename() throws Exception {
		initialize();
		String uri = openFile("rename.bag", MODEL);
		List<TextEdit> edits = rename(uri, 12, "Heart rate").getChanges().get(uri);
		Assert.assertEquals(1, edits.size());
		Assert.assertEquals(new Range(new Position(3, 10), new Position(3, 22)), edits.get(0).getRange());
		Assert.assertEquals("\"Heart rate\"", edits.get(0).getNewText());
		try {
			// Column 4 falls inside the Service keyword, so the request must fail, and its failure
			// arrives as the root cause of an ExecutionException.
			rename(uri, 4, "X");
			fail("a keyword was renamed");
		} catch (ExecutionException e) {
			assertTrue(Throwables.getRootCause(e) instanceof ResponseErrorException);
		}
	}

	@Test
	public void testPartialContentAssistParserForCharacteristic() {
		IResourceServiceProvider language = resourceServerProviderRegistry.getResourceServiceProvider(URI.createURI("a.bag"));
		BagDslGrammarAccess ga = language.get(BagDslGrammarAccess.class);
		PartialBagDslContentAssistParser parser = language.get(PartialBagDslContentAssistParser.class);
		// The parser starts at the Characteristic rule, so the text below needs no enclosing App.
		parser.initializeFor(ga.getCharacteristicRule());
		// After a Characteristic's uuid, the dataType keyword must be among the possible next
		// grammar elements.
		assertTrue(parser.getFollowElements("Characteristic C { uuid \"1\" ", false).stream()
				.anyMatch(e -> e.getGrammarElement() == ga.getCharacteristicAccess().getDataTypeKeyword_5()));
	}

	private String openFile(String file, String model) {
		String uri = getVirtualFile(file);
		open(uri, model);
		return uri;
	}

	private List<String> completeAtEnd(String file, String model) throws Exception {
		// The -1 limit keeps a trailing empty segment, so text that ends in a newline, or is
		// empty, still puts the cursor on its true last line. For "", this gives position 0:0.
		String[] lines = model.split("\n", -1);
		Position end = new Position(lines.length - 1, lines[lines.length - 1].length());
		CompletionParams params = new CompletionParams(new TextDocumentIdentifier(openFile(file, model)), end);
		// Labels are sorted so that the tests can compare them with fixed lists, whatever order
		// the server returns them in.
		return languageServer.completion(params).get().getRight().getItems().stream()
				.map(item -> item.getLabel()).sorted().collect(Collectors.toList());
	}

	/** Renames what stands at the given column of the Service's line. */
	private WorkspaceEdit rename(String uri, int column, String newName) throws Exception {
		return languageServer.rename(new RenameParams(new TextDocumentIdentifier(uri), new Position(3, column), newName)).get();
	}
}
