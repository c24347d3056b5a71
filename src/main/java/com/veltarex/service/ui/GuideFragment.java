/*
 * Lays out a guide image inside a frameless, transparent dialog that fills the screen. onCreate
 * reads the image resource, the side and the colour from the arguments and sets the dialog style.
 * onCreateView decodes the image, sizes it to keep its aspect ratio along the chosen edge, and
 * gives the band on the opposite side weight 1 so it takes the remaining space. onActivityCreated
 * then widens the dialog window to match the parent in both directions.
 */
package com.veltarex.service.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.artemis01.R;

import g.api.tools.ToolsUtil;

/**
 * Full-screen overlay that shows a guide image against one edge. Coloured bands fill the rest, and
 * a tap anywhere dismisses it. The arguments "guide_image_res", "guide_side" and
 * "background_color" give the image, the edge and the colour of the bands.
 */
public class GuideFragment extends DialogFragment {
    private int guideImageRes;
    private int guideSide;//0, left; 1, right; 2, top; 3, bottom
    private int backgroundColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, so the no-frame style and
        // the guide theme take effect.
        setStyle(STYLE_NO_FRAME, R.style.guide_dialog_style);
        Bundle args = getArguments();
        if (args != null) {
            guideImageRes = args.getInt("guide_image_res");
            guideSide = args.getInt("guide_side");
            backgroundColor = args.getInt("background_color");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window changes wait until onActivityCreated, when the dialog and its window exist. A
        // transparent background with match-parent size lets the layout cover the whole screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_guide, container, false);
        setupGuide(view);
        return ToolsUtil.removeFromParent(view);
    }

    private void setupGuide(View view) {
        // If the resource cannot be decoded, nothing is sized or coloured and no tap listener is
        // set on the outer layout.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), guideImageRes);
        if (bitmap != null) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(
                    R.id.ll_guide_outside
            );
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ImageView guideImageView = (ImageView) view.findViewById(
                    R.id.iv_guide);
            LinearLayout.LayoutParams imageParams, topParams, bottomParams, leftParams, rightParams;
            TextView topView = (TextView) view.findViewById(
                    R.id.tv_bg_top
            );
            TextView bottomView = (TextView) view.findViewById(
                    R.id.tv_bg_bottom
            );
            TextView leftView = (TextView) view.findViewById(
                    R.id.tv_bg_left
            );
            TextView rightView = (TextView) view.findViewById(
                    R.id.tv_bg_right
            );
            imageParams = (LinearLayout.LayoutParams) guideImageView.getLayoutParams();
            topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
            bottomParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
            leftParams = (LinearLayout.LayoutParams) leftView.getLayoutParams();
            rightParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();

            // sw is the full display width; sh is the display height minus the status bar height,
            // used as the height the image can fill.
            int sw = getActivity().getResources().getDisplayMetrics().widthPixels;
            int sh = getResources().getDisplayMetrics().heightPixels;
            sh -= ToolsUtil.getStatusBarHeight(getActivity());
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            // For left and right, the width is derived from the height; for top and bottom, the
            // height is derived from the width, which keeps the aspect ratio. A 300×600 bitmap on
            // the left with sh = 1200 gets width 1200·300/600 = 600. The 1.0 factor makes the
            // arithmetic floating-point, so the product cannot overflow an int and the result is
            // truncated only once, at the cast. A guideSide outside 0–3 changes no layout params.
            switch (guideSide) {
                case 0: {
                    //left
                    rightParams.weight = 1;
                    imageParams.width = (int) (1.0 * sh * bw / bh);
                    imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                break;
                case 1: {
                    //right
                    leftParams.weight = 1;
                    imageParams.width = (int) (1.0 * sh * bw / bh);
                    imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                break;
                case 2: {
                    //top
                    bottomParams.weight = 1;
                    imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageParams.height = (int) (1.0 * sw * bh / bw);
                }
                break;
                case 3: {
                    //bottom
                    topParams.weight = 1;
                    imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageParams.height = (int) (1.0 * sw * bh / bw);
                }
                break;
            }
            guideImageView.setImageBitmap(bitmap);
            // All four bands get the same colour, including those that received no weight for the
            // chosen side.
            int color = backgroundColor;
            topView.setBackgroundColor(color);
            bottomView.setBackgroundColor(color);
            leftView.setBackgroundColor(color);
            rightView.setBackgroundColor(color);
        }
    }
}
