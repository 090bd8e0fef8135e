// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame;

/**
 * Library settings.
 */
public class XtomConfig {
	/** Salt put before the MD5 of a password before it is hashed again and sent. */
	public static String DATAKEY = "xtom_frame_datakey";
}
