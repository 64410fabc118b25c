/*
 * Declares an empty class, so its instances carry no data.
 */
package app.model.holder;

public class LogoutEvent {
}
