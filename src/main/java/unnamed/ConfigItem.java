package unnamed;

/**
 * One item of a config, handed to a ControllerFactory.
 */
public class ConfigItem {
}
