/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package jalradex.hoh.storage.exceptions;

public class DataLayerException extends RuntimeException {
    public DataLayerException(String error) {
        super(error);
    }
}
