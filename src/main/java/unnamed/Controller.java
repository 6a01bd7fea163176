package unnamed;

/**
 * What a ControllerFactory builds for one ConfigItem.
 */
public interface Controller {
}
