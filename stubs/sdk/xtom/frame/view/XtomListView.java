// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class XtomListView extends ListView {

	public XtomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
