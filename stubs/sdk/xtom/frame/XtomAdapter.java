// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Base of the list adapters; keeps the context it was made with.
 */
public abstract class XtomAdapter extends BaseAdapter {
	protected Context mContext;

	public XtomAdapter() {
	}

	public XtomAdapter(Context mContext) {
		this.mContext = mContext;
	}
}
