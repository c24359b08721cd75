package cz.jalnovo.dop;

/**
 * Logger or output console interface.
 */
public interface Logger  {

    public void addMessage(String message);

    /**
     * Controller and Core report recoverable errors here instead of throwing.
     */
    public void addError(String message);

    public void clearOutput();
}
