/*
 * A screen fragment whose onCreateView finds its views and, when opened for editing, copies the
 * current text, colours and typeface from MainActivity. It then builds the colour palette and,
 * half a second later, clicks the edit tab so the keyboard comes up. Fragment fields hold the
 * working style (textColor, backTextColor, isTextColor, colorSelected, textTypeface); the click
 * handler and the two inner adapters change them, and the done button reads them back out. The
 * font grid is filled only when the font tab is pressed, and the options panel and edit box swap
 * visibility between the two tabs. Leaving by back or done restores fullscreen through
 * MainActivity.
 */
package com.sky.photoframe;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

/**
 * Screen for entering text and choosing its font and colour. The result goes to MainActivity
 * through applyTextEdit when isEdit is set, otherwise through addTextView. When isTextColor is
 * false the palette sets the text colour; when true it sets a background and the text becomes
 * black or white.
 */
public class TextEditFragment extends Fragment implements View.OnClickListener {
    private EditText editText;

    private TextView previewText;

    private RelativeLayout optionsPanel;


    private RecyclerView fontList;

    private ImageView editButton, fontButton;

    private RecyclerView colorList;


    private boolean check = false;


    private FontAdapter fontAdapter;
    private InputMethodManager inputMethodManager;

    /**
     * Holds OnlineTTF entries rebuilt by loadFonts on each font-tab click.
     */
    private ArrayList fonts;


    /**
     * A backTextColor of 0 (fully transparent) means no background; onCreateView and the toggle
     * branch both test for that value.
     */
    private int textColor = 0, backTextColor = 0;

    private Typeface textTypeface = null;
    private boolean isEdit = false;
    private ImageView toggleColor;
    private ColorAdapter colorAdapter;
    private boolean isTextColor = false;
    /**
     * Index into the palette; index 0 also decides black rather than white text in background
     * mode.
     */
    private int colorSelected = 0;

    public TextEditFragment() {

    }

    /**
     * The flag is stored under "isEditNot" and read back in onCreateView, so the fragment must be
     * built here for getArguments to be non-null.
     */
    public static TextEditFragment newInstance(boolean isEdit) {
        TextEditFragment fragment = new TextEditFragment();
        Bundle args = new Bundle();
        args.putBoolean("isEditNot", isEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text_edit, container, false);
        // Fullscreen is cleared while editing so SOFT_INPUT_ADJUST_RESIZE can shrink the window
        // for the keyboard; enterFullscreen adds the flag back on exit.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        editText = rootView.findViewById(R.id.text_edit);
        previewText = rootView.findViewById(R.id.font_preview);
        optionsPanel = rootView.findViewById(R.id.options_panel);
        fontList = rootView.findViewById(R.id.font_list_view);
        editButton = rootView.findViewById(R.id.btn_select_edit_text);
        fontButton = rootView.findViewById(R.id.btn_select_font);
        colorList = rootView.findViewById(R.id.color_list_view);
        toggleColor = rootView.findViewById(R.id.toggle_color);

        isEdit = getArguments().getBoolean("isEditNot", false);



        RelativeLayout done = rootView.findViewById(R.id.tick_image);
        done.setOnClickListener(this);

        toggleColor.setOnClickListener(this);
        editButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        RelativeLayout goBack = rootView.findViewById(R.id.btn_go_back);
        goBack.setOnClickListener(this);


        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        fontList.setLayoutManager(manager);

        LinearLayoutManager layoutV = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        colorList.setLayoutManager(layoutV);

        // New text starts white; edit mode overwrites this with MainActivity's current colour.
        textColor = 0xFFFFFFFF;
        if (isEdit) {
            textColor = ((MainActivity) getActivity()).getTextColor();
            textTypeface = ((MainActivity) getActivity()).getTextTypeface();
            backTextColor = ((MainActivity) getActivity()).getBackTextColor();
            // A non-zero stored background puts the screen straight into background mode, with the
            // matching toggle icon.
            if (backTextColor != 0) {
                isTextColor = true;
                toggleColor.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.textcolor));
            }
            editText.setText(((MainActivity) getActivity()).getTextContent());
            previewText.setText(((MainActivity) getActivity()).getTextContent());
            previewText.setTextColor(textColor);
            setTestViewBackground(backTextColor);

            if (textTypeface != null) {
                previewText.setTypeface(textTypeface);
            }
        }
        // Must run after the edit-mode state is loaded, because the palette preselection is looked
        // up from textColor or backTextColor.
        setColorAdapter();
        listenKeyboardVisibility();

        // Each change is mirrored into the preview, and the done button takes its text from the
        // preview rather than the edit box.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previewText.setText(s.toString());


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // After 500 ms the edit tab is clicked programmatically, which shows the edit box and
        // requests the keyboard through setEditable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editButton.performClick();
            }
        }, 500);

        return rootView;
    }

    /**
     * Creates the adapter only once. In edit mode it scans the palette for the first entry equal
     * to the active colour; for example, a background equal to entry 3 sets colorSelected to 3.
     * With no match, colorSelected stays 0.
     */
    private void setColorAdapter() {
        if (colorAdapter == null) {
            int selectedColor = isTextColor ? backTextColor : textColor;
            ArrayList colorSet = PhotoFrameApplication.getInstance().getColorPalette();
            if (isEdit) {
                for (int i = 0; i < colorSet.size(); i++) {
                    if (((Integer) colorSet.get(i)) == selectedColor) {
                        colorSelected = i;
                        break;
                    }
                }
            }

            colorAdapter = new ColorAdapter(colorSet);
        }
        colorList.setAdapter(colorAdapter);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_select_edit_text) {
            updateIconTints(editButton);
            optionsPanel.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            setEditable(true);
        } else if (id == R.id.btn_select_font) {
            hideKeyboard(v);
            updateIconTints(fontButton);
            optionsPanel.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            loadFonts();
        } else if (id == R.id.btn_go_back) {
            hideKeyboard(v);
            enterFullscreen();
        } else if (id == R.id.tick_image) {
            hideKeyboard(v);
            enterFullscreen();
            // In text-colour mode any leftover background is dropped, so MainActivity receives 0.
            if (!isTextColor) {
                backTextColor = 0;
            } else {
                // With a background color the text is black on the first swatch, white otherwise
                if (colorSelected == 0) {
                    textColor = 0xFF000000;
                } else {
                    textColor = 0xFFFFFFFF;
                }
            }
            // Both paths send the preview's text; isEdit, fixed at creation, picks between
            // updating the existing text and adding a new one.
            if (isEdit) {
                ((MainActivity) requireActivity()).applyTextEdit(textColor, backTextColor, textTypeface, previewText.getText().toString());
            } else {
                ((MainActivity) requireActivity()).addTextView(72, textColor, backTextColor, textTypeface, previewText.getText().toString());
            }
        } else if (id == R.id.toggle_color) {
            // Leaving background mode turns the background colour into the text colour; for
            // example, a red background becomes red text on no background.
            if (isTextColor) {
                if (backTextColor != 0) {
                    textColor = backTextColor;
                }
                backTextColor = 0;
                setTestViewBackground(backTextColor);
                setText(textColor);
                isTextColor = false;
                toggleColor.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.backcolor));
            } else {
                // Entering background mode uses the current text colour as the background and
                // switches the text to black or white according to colorSelected.
                isTextColor = true;
                applyColor(textColor, colorSelected);
                toggleColor.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.textcolor));
            }
        }
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Lists OnlineTTF entries; the first maxFont come from the app's assets, and selectedPosition
     * marks the highlighted row.
     */
    public class FontAdapter extends RecyclerView.Adapter {

        private TextEditFragment owner;
        private List fontFiles;
        private int selectedPosition = 0, maxFont = 0;

        public FontAdapter(TextEditFragment fragment, List fontFileList, int localFontCount) {
            owner = fragment;
            fontFiles = fontFileList;
            maxFont = localFontCount;
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.editor_font_list_item, viewGroup, false);
            return new FontViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return fontFiles.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FontViewHolder holder = (FontViewHolder) viewHolder;
            bindFont(holder, i);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void bindFont(final FontAdapter.FontViewHolder holder, final int i) {

            // Fonts below maxFont are bundled assets; the rest are downloaded files
            if (maxFont > i) {
                holder.label.setVisibility(View.VISIBLE);
                // The label drops the last four characters of the file name, so "Roboto.ttf" shows
                // as "Roboto".
                holder.label.setText(((OnlineTTF) fontFiles.get(i)).getFfile().substring(0, ((OnlineTTF) fontFiles.get(i)).getFfile().length() - 4));
                try {
                    // Assets are read from the "fonts/" folder; a load failure is only logged and
                    // the label keeps its default typeface.
                    Typeface font = Typeface.createFromAsset(owner.getActivity().getAssets(), "fonts/" + (((OnlineTTF) fontFiles.get(i)).getFfile()));
                    holder.label.setTypeface(font);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // For file-based fonts, underscores become spaces and the first 13 and last 4
                // characters are dropped, so the name must be at least 17 characters long.
                String fName = ((OnlineTTF) fontFiles.get(i)).getName().replace("_", " ");
                holder.label.setText(fName.substring(13, fName.length() - 4));
                Typeface font = Typeface.createFromFile(((OnlineTTF) fontFiles.get(i)).getFilePath());
                holder.label.setTypeface(font);

            }

            // Only the selected row gets colorSix; every other row is reset to colorTwo because
            // views are recycled.
            if (this.selectedPosition == i) {
                holder.label.setTextColor(getActivity().getResources().getColor(R.color.colorSix));
            } else {
                holder.label.setTextColor(getActivity().getResources().getColor(R.color.colorTwo));
            }

            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asset fonts load directly; file fonts are applied only if the file exists,
                    // otherwise a toast reports the download error and the selection is unchanged.
                    if (maxFont > holder.getBindingAdapterPosition()) {
                        try {
                            selectedPosition = holder.getBindingAdapterPosition();
                            textTypeface = Typeface.createFromAsset(owner.getActivity().getAssets(), "fonts/" + (((OnlineTTF) fontFiles.get(i)).getFfile()));
                            owner.applyTypeface(textTypeface, holder.getBindingAdapterPosition());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        File file = new File(((OnlineTTF) fontFiles.get(holder.getBindingAdapterPosition())).getFilePath());
                        if (file.exists()) {
                            selectedPosition = holder.getBindingAdapterPosition();
                            textTypeface = Typeface.createFromFile(((OnlineTTF) fontFiles.get(holder.getBindingAdapterPosition())).getFilePath());
                            owner.applyTypeface(textTypeface, holder.getBindingAdapterPosition());
                        } else {
                            Toast.makeText(owner.getActivity(), owner.getActivity().getResources().getString(R.string.download_font_err_message), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Rebinding every row moves the highlight from the previous selection to the
                    // new one.
                    notifyDataSetChanged();
                }
            });
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            private FontViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.font_name);
            }
        }
    }

    /**
     * Only hides the panel when the keyboard opens, while this fragment's view lives. The font
     * button is the only place that shows it again.
     */
    private void listenKeyboardVisibility() {
        KeyboardVisibilityEvent.setEventListener(requireActivity(), getViewLifecycleOwner(), (open) -> hideOptionsPanel(open));
    }

    /**
     * Only hides; a false argument (keyboard closed) leaves the panel as it is.
     */
    private void hideOptionsPanel(boolean hide) {
        if (hide) {
            optionsPanel.setVisibility(View.GONE);
        }
    }

    private void showKeyboard() {
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Restores the fullscreen flag cleared in onCreateView and hands control back to
     * MainActivity's fullscreen fragment.
     */
    private void enterFullscreen() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainActivity) getActivity()).showFullscreenFragment();
    }

    /**
     * Does nothing once the fragment is detached or the input service is missing; the clicked
     * view's window token identifies which window to hide the keyboard for.
     */
    private void hideKeyboard(View v) {
        if (getActivity() == null) {
            return;
        }
        if (inputMethodManager != null) {
            Log.i("TextFragment", "hide keyboard=");
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }


    }

    /**
     * Both tab icons are reset to colorFive before the chosen one is tinted colorThree, so the
     * order of these calls matters.
     */
    private void updateIconTints(ImageView imageTint) {
        fontButton.setColorFilter(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorFive), PorterDuff.Mode.MULTIPLY);
        editButton.setColorFilter(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorFive), PorterDuff.Mode.MULTIPLY);

        imageTint.setColorFilter(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorThree), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Sets both textColor and backTextColor to the chosen colour, while the preview text is drawn
     * black for swatch 0 and white otherwise; the done button replaces textColor with that black
     * or white.
     */
    private void applyColor(int color, int selected) {
        backTextColor = color;
        textColor = color;

        if (selected == 0) {
            previewText.setTextColor(0xFF000000);
        } else {
            previewText.setTextColor(0xFFFFFFFF);
        }
        setTestViewBackground(color);
    }

    /**
     * Text-colour mode only: changes the text and leaves the background alone.
     */
    private void setText(int color) {
        textColor = color;
        previewText.setTextColor(textColor);
    }

    public class ColorAdapter extends RecyclerView.Adapter {

        private ArrayList colors;

        public ColorAdapter(ArrayList colorSet) {
            colors = colorSet;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color, viewGroup, false);
            return new ColorViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ColorViewHolder holder = (ColorViewHolder) viewHolder;
            bindSwatch(holder, i);
        }

        public void bindSwatch(final ColorViewHolder holder, int i) {
            // Only the swatch at colorSelected shows the check mark.
            if (colorSelected == i) {
                holder.check.setImageResource(R.drawable.color_divide);
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.INVISIBLE);
            }
            holder.swatch.setImageDrawable(createSwatch((Integer) colors.get(i)));
            holder.swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // In background mode the swatch becomes the background with black or white
                        // text; otherwise it becomes the text colour. Any failure during the
                        // lookup is only logged.
                        if (isTextColor) {
                            colorSelected = holder.getBindingAdapterPosition();
                            applyColor((Integer) colors.get(colorSelected), holder.getBindingAdapterPosition());
                        } else {
                            colorSelected = holder.getBindingAdapterPosition();
                            setText((Integer) colors.get(colorSelected));
                        }

                        // Rebinding every swatch moves the check mark to the new selection.
                        notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        }


        class ColorViewHolder extends RecyclerView.ViewHolder {
            ImageView swatch, check;

            private ColorViewHolder(View itemView) {
                super(itemView);
                swatch = itemView.findViewById(R.id.color_image);
                check = itemView.findViewById(R.id.color_check);
            }
        }
    }


    /**
     * The dimension is used as both intrinsic width and height, so it sets the circle's diameter.
     */
    private ShapeDrawable createSwatch(int color) {
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable colorSwatch = new ShapeDrawable(ovalShape);
        int swatchRadius = (int) getActivity().getResources().getDimension(R.dimen.color_swatch_size);
        colorSwatch.setIntrinsicWidth(swatchRadius);
        colorSwatch.setIntrinsicHeight(swatchRadius);
        Paint paint = colorSwatch.getPaint();
        paint.setColor(color);
        return colorSwatch;
    }

    /**
     * Builds a fresh list from the font_files array on every call, but the adapter is created only
     * the first time, so later calls do not change what the grid shows. Every entry here is an
     * asset, so maxFont equals the list size. An empty array leaves the grid without an adapter.
     */
    private void loadFonts() {
        List fontFileList = Arrays.asList(getResources().getStringArray(R.array.font_files));
        fonts = new ArrayList();

        for (int i = 0; i < fontFileList.size(); i++) {
            OnlineTTF otf = new OnlineTTF();
            otf.setFfile((String) fontFileList.get(i));
            fonts.add(otf);
        }

        if (fontFileList.size() > 0) {
            if (fontAdapter == null) {
                fontAdapter = new FontAdapter(this, fonts, fontFileList.size());
                fontList.setAdapter(fontAdapter);
            }
        }
    }

    /**
     * The keyboard request is posted 100 ms later on the edit box's queue, after the focus
     * request.
     */
    private void focusEditor() {
        if (getActivity() == null || editText == null) {
            return;
        }
        editText.requestFocus();
        if (inputMethodManager != null) {
            Log.i("TextFragment", "show keyboard=");
            editText.postDelayed(() -> showKeyboard(), 100);
        }
    }

    /**
     * False only turns focusability off; true also takes focus and asks for the keyboard.
     */
    private void setEditable(boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setClickable(editable);
        if (editable) {
            editText.requestFocus();
            focusEditor();
        }
    }

    /**
     * Stores the typeface that the done button sends to MainActivity and shows it in the preview.
     */
    public void applyTypeface(Typeface typefaces, int selected) {
        textTypeface = typefaces;
        previewText.setTypeface(textTypeface);
    }

    /**
     * Sets a new copy of the preview background on each call and mutates it, so the colour change
     * does not reach other users of the same drawable. A value of 0 gives a transparent fill. The
     * resource must be a GradientDrawable for the cast to succeed.
     */
    private void setTestViewBackground(int colorId) {
        previewText.setBackground(getResources().getDrawable(R.drawable.text_preview_background));
        Drawable previewBackground = previewText.getBackground();
        previewBackground = previewBackground.mutate();
        ((GradientDrawable) previewBackground).setColor(colorId);
        previewBackground.invalidateSelf();
    }
}
