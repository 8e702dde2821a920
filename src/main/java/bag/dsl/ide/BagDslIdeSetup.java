package bag.dsl.ide;

import bag.dsl.BagDslRuntimeModule;
import bag.dsl.BagDslStandaloneSetup;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import org.eclipse.xtext.util.Modules2;

/**
 * Creates the injector for the language with its IDE bindings.
 */
public class BagDslIdeSetup extends BagDslStandaloneSetup {

	@Override
	public Injector createInjector() {
		// The IDE module is mixed in last, so its bindings win over runtime bindings for the same
		// type.
		return Guice.createInjector(Modules2.mixin(new BagDslRuntimeModule(), new BagDslIdeModule()));
	}
	
}
