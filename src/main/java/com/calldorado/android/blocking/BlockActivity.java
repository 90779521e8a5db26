/*
 * Builds the blocking settings screen from its layout and writes each choice straight into
 * ClientConfig as the user changes it; there is no save step. The contacts button opens
 * BlockFromContactsActivity, while the prefix and manual buttons open dialogs. The blocked list is
 * rebuilt from BlockDbHandler in onResume, when a dialog is dismissed, and after each delete, so
 * it also shows entries added on the contacts screen once the user returns.
 */
package com.calldorado.android.blocking;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.callerid.AppStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.ui.HeaderView;

/**
 * The call blocking hub: what to block (hidden and international numbers, contacts, a prefix or
 * country, a number typed in), how to block (hang up or mute) and the list of blocked numbers
 * with a delete button each. Opened from the SDK settings.
 */
public class BlockActivity extends Activity {

    /**
     * Fetched once in onCreate and shared by every listener below.
     */
    private ClientConfig config;
    /**
     * Found at the end of onCreate, before onResume first fills it.
     */
    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdo_activity_block);
        config = CalldoradoApplication.getInstance(this).getClientConfig();
        AppStrings strings = AppStrings.getInstance(this);

        // Only the back action has an effect here, and it closes the screen; the debug trigger is
        // ignored.
        HeaderView headerView = new HeaderView(this, null, true, false, false, false, new ImageView(this),
                false, true, "a", strings.blockingSectionTitle, new HeaderView.IconBackListener() {
            @Override
            public void onBackPressed() {
                finish();
            }

            @Override
            public void onDebugTriggered() {
            }
        });
        ((ViewGroup) findViewById(R.id.cdo_block_header)).addView(headerView);

        ((TextView) findViewById(R.id.cdo_block_what_title)).setText(strings.whatToBlock);
        ((TextView) findViewById(R.id.cdo_block_how_title)).setText(strings.howToBlock);
        ((TextView) findViewById(R.id.cdo_block_list_title)).setText(strings.myBlockedNumbers);

        CheckBox hidden = findViewById(R.id.cdo_block_hidden);
        hidden.setText(strings.hiddenNumbers + "\n" + strings.hiddenNumbersDescription);
        // The stored state is applied before the listener is attached, so setting it does not
        // write back to the config.
        hidden.setChecked(config.isWillBlockHidden());
        hidden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                config.setWillBlockHidden(checked);
            }
        });

        CheckBox international = findViewById(R.id.cdo_block_international);
        international.setText(strings.internationalNumbers + "\n" + strings.internationalNumbersDescription);
        international.setChecked(config.isWillBlockInternationals());
        international.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                config.setWillBlockInternationals(checked);
            }
        });

        Button contacts = findViewById(R.id.cdo_block_contacts);
        contacts.setText(strings.myContacts);
        contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BlockActivity.this, BlockFromContactsActivity.class));
            }
        });

        Button prefix = findViewById(R.id.cdo_block_prefix);
        prefix.setText(strings.blockPrefixTitle);
        prefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(new BlockPrefixDialog(BlockActivity.this));
            }
        });

        Button manual = findViewById(R.id.cdo_block_manual);
        manual.setText(strings.addManually);
        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(new BlockManualDialog(BlockActivity.this));
            }
        });

        RadioGroup method = findViewById(R.id.cdo_block_method);
        // Any stored value other than "HangUp", including null, shows Mute as selected. Nothing is
        // written until the user changes the choice, because the listener is attached after this
        // call.
        method.check("HangUp".equals(config.getHowToBlock()) ? R.id.cdo_block_hang_up : R.id.cdo_block_mute);
        method.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the hang-up button is saved as "Mute".
                config.setHowToBlock(checkedId == R.id.cdo_block_hang_up ? "HangUp" : "Mute");
            }
        });

        listLayout = findViewById(R.id.cdo_block_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBlockedNumbers();
    }

    private void showDialog(Dialog dialog) {
        // The list is refreshed whether the dialog added an entry or was cancelled.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                showBlockedNumbers();
            }
        });
        dialog.show();
    }

    /** One row per blocked entry: "+prefix number" (a prefix entry without a number blocks the whole code) and the contact name. */
    void showBlockedNumbers() {
        // Cleared first, so each rebuild replaces the rows instead of adding duplicates.
        listLayout.removeAllViews();
        // A new handler for each rebuild; every delete button captures it.
        final BlockDbHandler handler = new BlockDbHandler(this);
        for (final BlockObject blockObject : handler.getAllBlocked()) {
            View row = getLayoutInflater().inflate(R.layout.cdo_item_block, listLayout, false);
            // Only a prefix entry (type 3) without digits blocks the whole code.
            String number = !TextUtils.isEmpty(blockObject.getPhoneNo()) ? blockObject.getPhoneNo()
                    : blockObject.getBlockType() == 3 ? getString(R.string.cdo_block_all_numbers) : "";
            // Example: prefix 45 with number 12345678 gives "+45 12345678". A type 3 entry with
            // prefix 1 and no number gives "+1 " followed by the all-numbers text. Any other type
            // without a number ends after "+45 ".
            String text = "+" + blockObject.getPrefix() + " " + number;
            if (blockObject.getContactName() != null) {
                text += "\n" + blockObject.getContactName();
            }
            ((TextView) row.findViewById(R.id.cdo_block_item_text)).setText(text);
            Button delete = row.findViewById(R.id.cdo_block_item_delete);
            // The label is looked up again for each row.
            delete.setText(AppStrings.getInstance(this).delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The rebuild after removal drops this row, so the list matches the database.
                    handler.removeBlocked(blockObject);
                    showBlockedNumbers();
                }
            });
            listLayout.addView(row);
        }
    }
}
