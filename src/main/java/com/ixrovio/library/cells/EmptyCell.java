/*
 * Shows an EmptyItem's image, message, optional sub-message and optional action button in a cell
 * built by RelativeLayoutCell.newOrUpdatedInstance. onCreate looks up the four child views once
 * after inflation. onModelChange then runs on every bind, including on recycled cells, and fills
 * those views from the model. The button opens the model's actionUrl with an ACTION_VIEW intent.
 */
package com.ixrovio.library.cells;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.library.R;
import com.ixrovio.library.data.models.EmptyItem;
import com.ixrovio.library.managers.ContextManager;

/**
 * A UI cell for empty lists.
 */
public final class EmptyCell extends RelativeLayoutCell<EmptyItem> {

    private Button _actionButton;

    private ImageView _imageView;

    private TextView _textView;

    private TextView _subTextView;

    public EmptyCell(Context context) {
        super(context);
    }

    public EmptyCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreate() {
        // These lookups run once per inflated cell and are reused on every rebind, so the layout
        // needs all four ids or later calls on the missing view will fail.
        _actionButton = (Button) findViewById(R.id.action_button);
        _imageView = (ImageView) findViewById(R.id.image_view);
        _textView = (TextView) findViewById(R.id.text_view);
        _subTextView = (TextView) findViewById(R.id.sub_text_view);
    }

    @Override
    protected void onModelChange(final EmptyItem model) {
        // Each bind sets a new listener over the old one, so a recycled cell opens the current
        // model's URL and not an earlier one's.
        _actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(model.actionUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.actionUrl));
                    // The activity is started from the application context rather than an
                    // activity, which requires the NEW_TASK flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ContextManager.Companion.getInstance().getAppContext().startActivity(intent);
                }
            }
        });
        _actionButton.setVisibility(TextUtils.isEmpty(model.actionUrl) ? View.GONE : View.VISIBLE);
        _imageView.setImageDrawable(model.drawable);
        _textView.setText(model.message);
        // A null or empty sub-message hides the view, so it takes no space in the layout.
        _subTextView.setVisibility(!TextUtils.isEmpty(model.subMessage) ? View.VISIBLE : View.GONE);
        _subTextView.setText(model.subMessage);
    }
}
