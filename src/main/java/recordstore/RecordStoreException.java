/*
 * Checked exception carrying only a message, thrown for store misuse and for file errors.
 */
package recordstore;

public class RecordStoreException extends Exception {
    public RecordStoreException(String message) { super(message); }
}
