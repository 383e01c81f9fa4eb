package app.experiment;

/**
 * An experiment could not be read, or the experiment cache could not be updated.
 */
public class ExperimentException extends Exception {
    public ExperimentException(String message) {
        super(message);
    }
}
