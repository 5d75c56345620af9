package game1;

/**
 * A top-up or gift link the server offers: its code, text and url ("napthe:", "nhanqua:" or
 * http).
 */
public final class WebLink {
    public String id = "";
    public String content = "";
    public String url = "";
}
