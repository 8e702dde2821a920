package bag.dsl.ide;

/**
 * Use this class to register ide components.
 */
public class BagDslIdeModule extends AbstractBagDslIdeModule {
}
