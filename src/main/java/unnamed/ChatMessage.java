package unnamed;

/**
 * One line of the chat with a client: author holds the line's text as the server sends it.
 */
public final class ChatMessage {
    public String status;
    public String date;
    public boolean read;
    public String caption;
    public String details;
    public String author;
    /** "system" for the server's own lines, else who wrote it. */
    public String senderType;
}
