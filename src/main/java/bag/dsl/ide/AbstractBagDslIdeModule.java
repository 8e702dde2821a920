/*
 * Supplies the Guice bindings behind the language's IDE services: the content-assist lexer, the
 * content-assist parser, proposal conflict checking, proposal prefix matching, and the rename
 * service and strategy. The Xtext module base class finds methods by their bind and configure
 * prefixes and turns each returned class into a binding, so a subclass can override any one of
 * them to swap in another implementation.
 */
package bag.dsl.ide;

import bag.dsl.ide.contentassist.antlr.BagDslParser;
import bag.dsl.ide.contentassist.antlr.internal.InternalBagDslLexer;

import com.google.inject.Binder;
import com.google.inject.name.Names;

import org.eclipse.xtext.ide.DefaultIdeModule;
import org.eclipse.xtext.ide.LexerIdeBindings;
import org.eclipse.xtext.ide.editor.contentassist.FQNPrefixMatcher;
import org.eclipse.xtext.ide.editor.contentassist.IPrefixMatcher;
import org.eclipse.xtext.ide.editor.contentassist.IProposalConflictHelper;
import org.eclipse.xtext.ide.editor.contentassist.antlr.AntlrProposalConflictHelper;
import org.eclipse.xtext.ide.editor.contentassist.antlr.IContentAssistParser;
import org.eclipse.xtext.ide.editor.contentassist.antlr.internal.Lexer;
import org.eclipse.xtext.ide.refactoring.IRenameStrategy2;
import org.eclipse.xtext.ide.server.rename.IRenameService2;
import org.eclipse.xtext.ide.server.rename.RenameService2;

@SuppressWarnings("all")
public abstract class AbstractBagDslIdeModule extends DefaultIdeModule {

  /**
   * The lexer is bound under the CONTENT_ASSIST name, so content assist gets this lexer without
   * replacing any unnamed Lexer binding.
   */
  public void configureContentAssistLexer(Binder binder) {
    binder.bind(Lexer.class)
      .annotatedWith(Names.named(LexerIdeBindings.CONTENT_ASSIST))
      .to(InternalBagDslLexer.class);
  }

  public Class<? extends IContentAssistParser> bindIContentAssistParser() {
    return BagDslParser.class;
  }

  public Class<? extends IProposalConflictHelper> bindIProposalConflictHelper() {
    return AntlrProposalConflictHelper.class;
  }

  public Class<? extends IPrefixMatcher> bindIPrefixMatcher() {
    return FQNPrefixMatcher.class;
  }

  public Class<? extends IRenameService2> bindIRenameService2() {
    return RenameService2.class;
  }

  public Class<? extends IRenameStrategy2> bindIRenameStrategy2() {
    return IRenameStrategy2.DefaultImpl.class;
  }
}
