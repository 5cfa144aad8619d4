/*
 * Drawing screen where the user marks up an image and then shares it. onCreate starts
 * DecodeImageTask and sets the draw view to red with a 3 dp stroke. Share, refresh, undo and the
 * color group all act on that view. Share is throttled to one action per 1000 ms; it takes the
 * bitmap, stops drawing, checks free space at the download path and runs ShareImageTask. Refresh
 * and the back key both go through confirmDiscard, which asks before discarding strokes and
 * otherwise finishes through onShareSent.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.lorrono.comics.dialog.ConfirmActionDialog;
import com.lorrono.comics.util.ClickDebouncer;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.view.TouchDrawView;
import com.tencent.connect.auth.QQAuth;

public class EditImageActivity extends ShareActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    TouchDrawView drawView;
    private RadioGroup colorGroup;
    ClickDebouncer clickGuard = new ClickDebouncer();
    AsyncTask loadTask;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_paint );
        EventBus.getDefault().register( this );
        applyNightMode( findViewById( R.id.layout_root ) );
        findStatusViews();
        findViewById( R.id.refresh ).setOnClickListener( this );
        findViewById( R.id.share ).setOnClickListener( this );
        findViewById( R.id.undo ).setOnClickListener( this );
        colorGroup = (RadioGroup) findViewById( R.id.colors );
        colorGroup.setOnCheckedChangeListener( this );
        drawView = (TouchDrawView) findViewById( R.id.paint_view );
        drawView.setPaintColor( getResources().getColor( R.color.red ) );
        drawView.setConfig( config );
        // Converts 3 dp to pixels using displayMetrics; at density 2.0 this gives 6 px.
        drawView.setStrokeWidth( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 3,
                displayMetrics ) );
        // The task is kept so onDestroy can cancel it with interruption.
        loadTask = new DecodeImageTask( this ).execute( 0 );

        Intent intent = getIntent();
        if ( intent != null ) {
            // A missing share_type extra gives 0.
            shareType = intent.getIntExtra( "share_type", 0 );
            comicName = intent.getStringExtra( "comic_name" );
            title = intent.getStringExtra( "section_name" );
        }
        // Created up front. confirmDiscard recreates it if it is null.
        confirmDialog = ConfirmActionDialog.newInstance( R.string.dialog_title_warning,
                R.string.dialog_message_back );
        qqAuth = QQAuth.createInstance( "YOUR_QQ_APP_ID", getApplicationContext() );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister( this );
        if ( drawView != null ) {
            drawView = null;
        }
        if ( loadTask != null ) {
            loadTask.cancel( true );
        }
        qqAuth = null;
        qqShare = null;
        qzoneShare = null;
    }

    android.support.v4.app.DialogFragment confirmDialog;

    /**
     * When strokes exist, a press shows the confirmation dialog, or dismisses it if it is already
     * resumed. With no strokes it finishes the activity through onShareSent.
     */
    private void confirmDiscard() {
        if ( confirmDialog == null ) {
            confirmDialog = ConfirmActionDialog.newInstance( R.string.dialog_title_warning,
                    R.string.dialog_message_back );
        }
        if ( drawView.hasStrokes() ) {
            if ( !confirmDialog.isResumed() ) {
                confirmDialog.show( getSupportFragmentManager(), "dialog" );
            } else {
                confirmDialog.dismiss();
            }
        } else {
            onShareSent();
        }
    }

    @Override
    public void onShareSent() {
        super.onShareSent();
        // Finishing after super means sending a share, or leaving with nothing drawn, closes the
        // screen.
        finish();
    }

    @Override
    public void onShareFinished() {
        super.onShareFinished();
    }

    @Override
    public void onCheckedChanged( RadioGroup group, int checkedId ) {
        // An unmatched id, such as -1 when the group is cleared, leaves the color at 0, which is
        // fully transparent.
        int color = 0;
        if ( checkedId == R.id.rb_red ) {
            color = getResources().getColor( R.color.red );
        } else if ( checkedId == R.id.rb_green ) {
            color = getResources().getColor( R.color.green );
        } else if ( checkedId == R.id.rb_bule ) {
            color = getResources().getColor( R.color.yellow );
        } else if ( checkedId == R.id.rb_orange ) {
            color = getResources().getColor( R.color.orange );
        } else if ( checkedId == R.id.rb_yellow ) {
            color = getResources().getColor( R.color.purple );
        }
        drawView.setPaintColor( color );
    }

    @Override
    public void onClick( View v ) {
        int id = v.getId();
        if ( id == R.id.share ) {
            // The delay is set before each tryAcquire, which gates whether the share runs; a null
            // drawView also skips it.
            clickGuard.setDelayMillis( 1000 );
            if ( clickGuard.tryAcquire( v ) && drawView != null ) {
                Bitmap bitmap = drawView.getImage();
                // The bitmap is taken before drawing stops.
                drawView.stopDrawing();
                if ( StorageHelper.getInstance().hasFreeSpace( config.getDownload_path() ) ) {
                    new ShareImageTask( this, 0 ).execute( bitmap );
                } else {
                    showErrorRes( R.string.error_no_visible_storage_available );
                }
            }
        } else if ( id == R.id.refresh ) {
            clickGuard.setDelayMillis( 1000 );
            if ( clickGuard.tryAcquire( v ) ) {
                confirmDiscard();
            }
        } else if ( id == R.id.undo && drawView.hasStrokes() ) {
            drawView.undo();
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        boolean result = false;
        // Back is always consumed, so leaving this screen goes through confirmDiscard rather than
        // the default finish.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            confirmDiscard();
            result = true;
        } else {
            result = super.onKeyDown( keyCode, event );
        }
        return result;
    }
}
