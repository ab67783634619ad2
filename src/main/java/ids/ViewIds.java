/*
 * Re-exports resource ids from the app's R.id class as static fields of a holder in the ids
 * package, so code can refer to these names without importing that R class. The holder has no
 * state or behaviour of its own.
 */
package ids;

/** Ids of views the code looks up by name: the R ids of those views in the layouts. */
public final class ViewIds {

    /**
     * Never instantiated: the class only holds static fields.
     */
    private ViewIds() {}

    /**
     * Each value is whatever the R class assigns that id at build time, so renaming or removing
     * the id in the layouts breaks compilation here.
     */
    public static final int custom_role_button = com.uniiverse.ticketmanager.R.id.custom_role_button;
    public static final int expiration_text = com.uniiverse.ticketmanager.R.id.expiration_text;
    public static final int invite_content_text = com.uniiverse.ticketmanager.R.id.invite_content_text;
    public static final int offline_image = com.uniiverse.ticketmanager.R.id.offline_image;
    public static final int offline_text = com.uniiverse.ticketmanager.R.id.offline_text;
    public static final int online_view = com.uniiverse.ticketmanager.R.id.online_view;
    public static final int qr_busy_overlay = com.uniiverse.ticketmanager.R.id.qr_busy_overlay;
    public static final int qr_container = com.uniiverse.ticketmanager.R.id.qr_container;
    public static final int qr_image = com.uniiverse.ticketmanager.R.id.qr_image;
    public static final int qr_progress = com.uniiverse.ticketmanager.R.id.qr_progress;
    public static final int role_radio_group = com.uniiverse.ticketmanager.R.id.role_radio_group;
    public static final int scan_role_button = com.uniiverse.ticketmanager.R.id.scan_role_button;
    public static final int sell_role_button = com.uniiverse.ticketmanager.R.id.sell_role_button;
    public static final int settings_container = com.uniiverse.ticketmanager.R.id.settings_container;
    public static final int used_join_team_explanation = com.uniiverse.ticketmanager.R.id.used_join_team_explanation;

    /** The text view of Material's Snackbar layout. */
    public static final int snackbarText = com.uniiverse.ticketmanager.R.id.snackbar_text;
}
