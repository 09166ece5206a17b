// Stand-in for the PDFNet SDK (a proprietary PDF renderer that no registry serves): the error its
// calls throw. Unchecked, as the project's callers treat it.
package pdftron.Common;

public class PDFNetException extends RuntimeException {

    public PDFNetException(String message) {
        super(message);
    }

    public PDFNetException(String message, Throwable cause) {
        super(message, cause);
    }
}
