/*
 * A plain View with no added behaviour; both constructors simply pass their arguments up to View.
 */
package com.welvatro.hm_cjml.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatusBarView(Context context) {
		super(context);
	}

}
