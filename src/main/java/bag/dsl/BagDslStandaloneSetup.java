package bag.dsl;

/**
 * Initialization support for running Xtext languages without Equinox extension registry.
 */
public class BagDslStandaloneSetup extends BagDslStandaloneSetupGenerated {

	/**
	 * Creates the injector and registers the language with EMF's global registries.
	 */
	public static void doSetup() {
		new BagDslStandaloneSetup().createInjectorAndDoEMFRegistration();
	}
}
