package unnamed;

/**
 * A message that an ActionRunner is dispatched with.
 */
public class ActionMessage {
}
