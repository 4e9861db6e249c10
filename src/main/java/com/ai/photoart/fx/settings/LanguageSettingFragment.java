/*
 * Lets the user pick an app language from a fixed list shown in a RecyclerView, saves the choice
 * through SettingsManager, then opens either the intro screen or the main screen and finishes the
 * host activity. onViewCreated builds the list, works out the first selection from the saved
 * setting or the device locale, and hands both to LanguageAdapter, which owns the selection from
 * then on; the confirm button reads it back from the adapter. When the native ad first shows, the
 * fragment reveals its container and pads the list so rows can scroll clear of it. The fromSplash
 * flag, set only by newInstance, decides the back button, the ad entrance and the next screen.
 */
package com.ai.photoart.fx.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.effects.MainActivity;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.databinding.FragmentLanguageSettingBinding;
import com.ai.photoart.fx.databinding.ItemLanguageBinding;
import com.ai.photoart.fx.ui.common.BaseFragment;
import com.vellaria.ad.view.NativeView;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageSettingFragment extends BaseFragment {
    private FragmentLanguageSettingBinding binding;

    /**
     * Built in onViewCreated; the same list instance is given to the adapter and searched by
     * findSelectedIndex.
     */
    private ArrayList<LanguageItem> languages;

    /**
     * Left false unless newInstance sets it, which keeps the back button visible and sends confirm
     * to MainActivity.
     */
    private boolean fromSplash = false;
    /**
     * Holds the selection worked out in onViewCreated. Row clicks change only the adapter's copy,
     * so later scrolls through findSelectedIndex go to this first selection.
     */
    private String selectedLanguage = StringDecoder.decode("", "");

    /**
     * Builds 24 entries, each from two decoded strings read back through getLanguage and getName;
     * their order here is the display order and the index findSelectedIndex returns.
     */
    private ArrayList<LanguageItem> createLanguageList() {
        ArrayList<LanguageItem> list = new ArrayList<>();
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        list.add(new LanguageItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

        return list;
    }

    /**
     * Case-insensitive linear search that returns the first matching index. A null or empty list,
     * no match, or any exception gives 0, so the list scrolls to the top.
     */
    private int findSelectedIndex() {
        if (null == languages || languages.isEmpty()) {
            return 0;
        }

        try {
            for (int i = 0; i < languages.size(); i++) {
                if (selectedLanguage.equalsIgnoreCase(languages.get(i).getLanguage())) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private void onCloseClicked(View v) {
        finishActivity();
    }

    /**
     * Saves the adapter's current selection, not the fragment's field, before starting the next
     * screen and finishing the activity.
     */
    private void onConfirmClicked(LanguageAdapter languageAdapter, View v) {
        SettingsManager.LanguageSettings.setLanguage(getContext(), languageAdapter.getSelectedLanguage());
        if (fromSplash) {
            IntroActivity.start(getActivity());
        } else {
            MainActivity.start(getContext());
        }
        finishActivity();
    }


    /**
     * Sets the flag directly on the new instance rather than through an arguments Bundle.
     */
    public static LanguageSettingFragment newInstance(boolean fromSplash) {
        final LanguageSettingFragment fragment = new LanguageSettingFragment();
        fragment.fromSplash = fromSplash;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onViewCreated, the ad callback and onDestroyView all use it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_language_setting, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the ad callback created in onViewCreated so it stops being called once this
        // view is gone.
        if (null != binding) {
            binding.nativeView.setCallback(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        languages = createLanguageList();

        // Coming from the splash there is no back button, so confirming is the way forward.
        binding.btnBack.setVisibility(fromSplash ? View.GONE : View.VISIBLE);

        binding.btnBack.setOnClickListener(this::onCloseClicked);

        // A saved value takes priority; the locale is consulted only when nothing has been saved.
        selectedLanguage = SettingsManager.LanguageSettings.getLanguage(getContext());
        if (TextUtils.isEmpty(selectedLanguage)) {
            // No language saved, use default language or phone language.
            selectedLanguage = StringDecoder.decode("", "");
            // Starts from the default locale's language code; for one specific language, the
            // country picks between two candidate values.
            Locale currentLocal = Locale.getDefault();
            String selectClue = currentLocal.getLanguage();
            if (StringDecoder.decode("", "").equalsIgnoreCase(selectClue)) {
                String country = currentLocal.getCountry();
                if (!StringDecoder.decode("", "").equalsIgnoreCase(country)
                && !StringDecoder.decode("", "").equalsIgnoreCase(country)
                && !StringDecoder.decode("", "").equalsIgnoreCase(country)) {
                    selectClue = StringDecoder.decode("", "");
                }
                else {
                    selectClue = StringDecoder.decode("", "");
                }
            }
            // The locale-derived value replaces the default only when it equals an entry exactly,
            // case-sensitively unlike findSelectedIndex; with no match, the default set above
            // stays.
            for (LanguageItem item : languages) {
                if (selectClue.equals(item.getLanguage())) {
                    selectedLanguage = selectClue;
                    break;
                }
            }
        }
        // The adapter receives the same list and the first selection, and tracks later changes
        // itself.
        LanguageAdapter languageAdapter = new LanguageAdapter(languages, selectedLanguage);
        binding.recyclerView.setAdapter(languageAdapter);

        binding.btnOk.setOnClickListener((v) -> onConfirmClicked(languageAdapter, v));

        // The ad entrance label depends on whether the screen was reached from the splash.
        binding.nativeView.setShowEntrance(fromSplash
                ? StringDecoder.decode("", "")
                : StringDecoder.decode("", ""));
        binding.nativeView.setCallback(new NativeView.EmptyCallback() {

            // Runs after the ad container is shown. With a 1080 px wide screen where dpToPx gives
            // 342 for 114 dp and 540 for 180 dp, the padding is (1080 - 342) / 1.91 + 540 =
            // 926.39, truncated to 926. Changing the padding alters the scroll range, so the
            // scroll to the selection is applied again.
            private void adjustContentPadding() {
                if (binding == null) {
                    return;
                }
                try {
                    // Leave room below the list for the native ad (1.91:1 media plus its frame).
                    int paddingBottom = (int) ((DeviceUtils.getScreenWidth(getContext())
                            - DeviceUtils.dpToPx(getContext(), 114.0f))
                            / 1.91f
                            + DeviceUtils.dpToPx(getContext(), 180.0f));
                    binding.recyclerView.setPadding(0, 0, 0, paddingBottom);
                    binding.recyclerView.scrollToPosition(findSelectedIndex());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFirstShow() {
                super.onFirstShow();
                if (binding == null) {
                    return;
                }
                binding.lyAdContainer.setVisibility(View.VISIBLE);
                // Posted so the padding runs later on the UI thread, after the visibility change
                // is processed.
                binding.lyAdContainer.post(this::adjustContentPadding);
            }

        });

        // First scroll, done before any ad is shown; adjustContentPadding repeats it once padding
        // is added.
        binding.recyclerView.scrollToPosition(findSelectedIndex());
    }

    /**
     * Single-choice adapter: it keeps one selected language value, and each bind compares every
     * row against it.
     */
    public static class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

        private ArrayList<LanguageItem> items;
        private String selectedLanguage;

        public LanguageAdapter(ArrayList<LanguageItem> languages, String initSelectedLanguage) {
            this.items = languages;
            this.selectedLanguage = initSelectedLanguage;
        }


        public class LanguageViewHolder extends RecyclerView.ViewHolder {

            ItemLanguageBinding binding;

            public LanguageViewHolder(@NonNull ItemLanguageBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemLanguageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_language, parent, false);
            return new LanguageViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
            // Exactly the rows whose language equals the selection are marked selected, compared
            // case-sensitively; if none matches, no row is marked.
            holder.binding.lyRoot.setSelected(selectedLanguage.equals(items.get(position).getLanguage()));
            holder.binding.tvCountry.setText(items.get(position).getName());
            // The listener captures the bound position; the shown code never changes the list
            // after creation, so that index stays valid.
            holder.binding.getRoot().setOnClickListener((v) -> {
                onItemClicked(position, v);
            });
        }

        /**
         * notifyDataSetChanged rebinds every row, which clears the old selected state and marks
         * the new one.
         */
        private void onItemClicked(int position, View v) {
            selectedLanguage = items.get(position).getLanguage();
            notifyDataSetChanged();
        }

        /**
         * Read by onConfirmClicked to get the value that is saved.
         */
        public String getSelectedLanguage() {
            return selectedLanguage;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

}
