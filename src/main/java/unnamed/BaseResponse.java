package unnamed;

/**
 * Base of the game centre's (cmgame) server responses that ClassifyTabsResponse extends; Gson
 * fills the fields of its subclasses.
 */
public class BaseResponse {
}
