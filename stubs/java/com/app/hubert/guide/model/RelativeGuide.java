// Stand-in for NewbieGuide (com.app.hubert.guide): a layout placed beside a highlight. The app always
// passes null, so there is nothing to place.
package com.app.hubert.guide.model;

/**
 * Empty here, unlike NewbieGuide.
 */
public class RelativeGuide {
}
