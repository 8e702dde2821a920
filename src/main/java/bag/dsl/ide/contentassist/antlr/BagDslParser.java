/*
 * Content-assist parser for the language. It builds an ANTLR-based internal parser tied to the
 * grammar access, and tells the base parser which generated rule method handles each grammar
 * element. NameMappings is built once per injector from the grammar access into an immutable map
 * from grammar elements (alternatives, groups, assignments) to rule names. The base class calls
 * createParser, getRuleName and getInitialHiddenTokens while it works out what may follow the
 * cursor. Both fields are injected, and setters let callers replace them.
 */
package bag.dsl.ide.contentassist.antlr;

import bag.dsl.ide.contentassist.antlr.internal.InternalBagDslParser;
import bag.dsl.services.BagDslGrammarAccess;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Map;

import org.eclipse.xtext.AbstractElement;
import org.eclipse.xtext.ide.editor.contentassist.antlr.AbstractContentAssistParser;

public class BagDslParser extends AbstractContentAssistParser {

	/**
	 * Being a Singleton, the lookup table is built once per injector and shared by every parser
	 * instance that injector creates.
	 */
	@Singleton
	public static final class NameMappings {
		
		/**
		 * Keyed by the element objects that the grammar access returns, so a lookup only succeeds
		 * with those same instances; an element not put in init maps to null.
		 */
		private final Map<AbstractElement, String> mappings;
		
		@Inject
		public NameMappings(BagDslGrammarAccess ga) {
			// Guava's builder rejects a repeated key in build(), so each grammar element may be
			// put only once or the constructor throws.
			ImmutableMap.Builder<AbstractElement, String> builder = ImmutableMap.builder();
			init(builder, ga);
			this.mappings = builder.build();
		}
		
		public String getRuleName(AbstractElement element) {
			return mappings.get(element);
		}
		
		/**
		 * Each string has to name a rule method of the internal parser, since the base class
		 * invokes rules by these names. The names follow rule__<Rule>__<Element>: for example,
		 * Sensor's fourth-index group maps to "rule__Sensor__Group_4__0". Group entries carry a
		 * trailing __0, while alternatives and assignments end at the element name.
		 */
		private static void init(ImmutableMap.Builder<AbstractElement, String> builder, BagDslGrammarAccess ga) {
			builder.put(ga.getEStringAccess().getAlternatives(), "rule__EString__Alternatives");
			builder.put(ga.getEBooleanAccess().getAlternatives(), "rule__EBoolean__Alternatives");
			builder.put(ga.getDataTypeAccess().getAlternatives(), "rule__DataType__Alternatives");
			builder.put(ga.getAppAccess().getGroup(), "rule__App__Group__0");
			builder.put(ga.getSensorAccess().getGroup(), "rule__Sensor__Group__0");
			builder.put(ga.getSensorAccess().getGroup_4(), "rule__Sensor__Group_4__0");
			builder.put(ga.getMacFilterAccess().getGroup(), "rule__MacFilter__Group__0");
			builder.put(ga.getMacFilterAccess().getGroup_3(), "rule__MacFilter__Group_3__0");
			builder.put(ga.getNameFilterAccess().getGroup(), "rule__NameFilter__Group__0");
			builder.put(ga.getServiceAccess().getGroup(), "rule__Service__Group__0");
			builder.put(ga.getServiceAccess().getGroup_6(), "rule__Service__Group_6__0");
			builder.put(ga.getCharacteristicAccess().getGroup(), "rule__Characteristic__Group__0");
			builder.put(ga.getCharacteristicAccess().getGroup_7(), "rule__Characteristic__Group_7__0");
			builder.put(ga.getUIElementAccess().getGroup(), "rule__UIElement__Group__0");
			builder.put(ga.getUIElementAccess().getGroup_5(), "rule__UIElement__Group_5__0");
			// From here the entries map single assignments; an index such as 4_1 names the
			// assignment at position 1 inside group 4, matching the accessor name.
			builder.put(ga.getAppAccess().getNameAssignment_1(), "rule__App__NameAssignment_1");
			builder.put(ga.getAppAccess().getPackageNameAssignment_4(), "rule__App__PackageNameAssignment_4");
			builder.put(ga.getAppAccess().getSensorAssignment_5(), "rule__App__SensorAssignment_5");
			builder.put(ga.getAppAccess().getMacfilterAssignment_6(), "rule__App__MacfilterAssignment_6");
			builder.put(ga.getAppAccess().getNamefilterAssignment_7(), "rule__App__NamefilterAssignment_7");
			builder.put(ga.getSensorAccess().getNameAssignment_1(), "rule__Sensor__NameAssignment_1");
			builder.put(ga.getSensorAccess().getServiceAssignment_3(), "rule__Sensor__ServiceAssignment_3");
			builder.put(ga.getSensorAccess().getServiceAssignment_4_1(), "rule__Sensor__ServiceAssignment_4_1");
			builder.put(ga.getMacFilterAccess().getMacaddressAssignment_2(), "rule__MacFilter__MacaddressAssignment_2");
			builder.put(ga.getMacFilterAccess().getMacaddressAssignment_3_1(), "rule__MacFilter__MacaddressAssignment_3_1");
			builder.put(ga.getNameFilterAccess().getNameAssignment_1(), "rule__NameFilter__NameAssignment_1");
			builder.put(ga.getServiceAccess().getNameAssignment_1(), "rule__Service__NameAssignment_1");
			builder.put(ga.getServiceAccess().getUuidAssignment_4(), "rule__Service__UuidAssignment_4");
			builder.put(ga.getServiceAccess().getCharacteristicAssignment_5(), "rule__Service__CharacteristicAssignment_5");
			builder.put(ga.getServiceAccess().getCharacteristicAssignment_6_1(), "rule__Service__CharacteristicAssignment_6_1");
			builder.put(ga.getCharacteristicAccess().getNameAssignment_1(), "rule__Characteristic__NameAssignment_1");
			builder.put(ga.getCharacteristicAccess().getUuidAssignment_4(), "rule__Characteristic__UuidAssignment_4");
			builder.put(ga.getCharacteristicAccess().getDataTypeAssignment_6(), "rule__Characteristic__DataTypeAssignment_6");
			builder.put(ga.getCharacteristicAccess().getUnitAssignment_7_1(), "rule__Characteristic__UnitAssignment_7_1");
			builder.put(ga.getCharacteristicAccess().getReadAssignment_9(), "rule__Characteristic__ReadAssignment_9");
			builder.put(ga.getCharacteristicAccess().getWriteAssignment_11(), "rule__Characteristic__WriteAssignment_11");
			builder.put(ga.getCharacteristicAccess().getNotificationAssignment_13(), "rule__Characteristic__NotificationAssignment_13");
			builder.put(ga.getCharacteristicAccess().getUielementAssignment_14(), "rule__Characteristic__UielementAssignment_14");
			builder.put(ga.getUIElementAccess().getNameAssignment_1(), "rule__UIElement__NameAssignment_1");
			builder.put(ga.getUIElementAccess().getLabelAssignment_4(), "rule__UIElement__LabelAssignment_4");
			builder.put(ga.getUIElementAccess().getDescriptionAssignment_5_1(), "rule__UIElement__DescriptionAssignment_5_1");
			// These two accessors take no index, so their rule names end without a position
			// suffix.
			builder.put(ga.getMacAddressAccess().getAddressAssignment(), "rule__MacAddress__AddressAssignment");
			builder.put(ga.getNameExpressionAccess().getRegExAssignment(), "rule__NameExpression__RegExAssignment");
		}
	}
	
	@Inject
	private NameMappings nameMappings;

	@Inject
	private BagDslGrammarAccess grammarAccess;

	@Override
	protected InternalBagDslParser createParser() {
		// The parser is created without a token stream; the base class supplies the token stream
		// before any rule runs.
		InternalBagDslParser result = new InternalBagDslParser(null);
		// The field is read each time a parser is created, so a later setGrammarAccess affects
		// only parsers created after it. If the field was never injected or set, the parser
		// receives null.
		result.setGrammarAccess(grammarAccess);
		return result;
	}

	@Override
	protected String getRuleName(AbstractElement element) {
		// Returns null for an element that has no entry in NameMappings.
		return nameMappings.getRuleName(element);
	}

	@Override
	protected String[] getInitialHiddenTokens() {
		// These token type names are treated as hidden when parsing starts, so whitespace and both
		// kinds of comment are skipped between tokens. The strings have to match the token names
		// the lexer defines.
		return new String[] { "RULE_WS", "RULE_ML_COMMENT", "RULE_SL_COMMENT" };
	}

	public BagDslGrammarAccess getGrammarAccess() {
		return this.grammarAccess;
	}

	/**
	 * Replaces the injected grammar access, for example when a parser is built outside Guice.
	 */
	public void setGrammarAccess(BagDslGrammarAccess grammarAccess) {
		this.grammarAccess = grammarAccess;
	}
	
	public NameMappings getNameMappings() {
		return nameMappings;
	}
	
	/**
	 * Replaces the injected mapping table; getRuleName then consults the new one.
	 */
	public void setNameMappings(NameMappings nameMappings) {
		this.nameMappings = nameMappings;
	}
}
