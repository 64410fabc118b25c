/*
 * Declares an empty interface that has no methods or constants.
 */
package app.ad.marker;

public interface Tagged {
}
