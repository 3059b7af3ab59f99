/*
 * Builds the contact screen from the shared doctor record: a photo from assets, a name line, then
 * one tappable row for each phone, email, website and address found across the record's contact
 * entries. Each row is inflated into its section's container and wired to open the dialer, a mail
 * chooser, the in-app web view or a map, logging a Flurry event first. After every entry is
 * processed, sections with no rows are hidden, along with the separator that would trail the last
 * shown section. rootView is set in onCreateView and read by every helper, so the helpers work
 * only after inflation.
 */
package com.selsavia.ftuappcore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.selsavia.ftuappcore.data.ContactData;
import com.selsavia.ftuappcore.data.SharedData;

/**
 * View with Doctor Contacts info.
 *
 */
public class ContactUs extends Fragment {

    /**
     * Inflated layout, kept so the setup helpers can find their containers after onCreateView
     * returns.
     */
    View rootView;

    public static Fragment newInstance() {
        return new ContactUs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contact_us, container, false);

        ImageView ivDrPhoto = rootView.findViewById(R.id.ivDrPhoto);
        ivDrPhoto.setImageBitmap(Utils.getImageFromAsset(this.getActivity(), "branding/dr_photo.png"));

        setNameAndTitle();

        // Each flag turns true once any entry adds a row to that section. With an empty contact
        // list all four stay false and every section is hidden.
        boolean hasPhone = false, hasEmail = false, hasWebsite = false, hasAddress = false;
        for(int i = 0; i < SharedData.msDoctorInfoData.mContactData.size(); i++) {
            LayoutInflater rowInflater = LayoutInflater.from(getActivity());

            // One entry can hold several kinds of contact at once and gets a row in each section
            // it fills.
            ContactData cur = SharedData.msDoctorInfoData.mContactData.get(i);

            // Phones
            if(cur.hasPhone()) {
                setupPhone(rowInflater, cur);
                hasPhone = true;
            }

            // Email
            if(cur.hasEmail()) {
                setupEmail(rowInflater, cur);
                hasEmail = true;
            }

            // Website
            if(cur.hasWebsite()) {
                setupWebsite(rowInflater, cur);
                hasWebsite = true;
            }

            // Address
            if(cur.hasAddress()) {
                setupAddress(rowInflater, cur);
                hasAddress = true;
            }
        }  // End for

        // Hide unused fields and buttons
        updateContactsVisibility(hasPhone, hasEmail, hasWebsite, hasAddress);

        return rootView;
    }

    /**
     * Hides each section that got no rows, then hides at most one separator so none is left
     * dangling after the last shown section. For example, with phone and email but no website or
     * address, the first test fails and the second hides email_separator. When an address is
     * present, no separator is hidden.
     */
    private void updateContactsVisibility(boolean hasPhone, boolean hasEmail, boolean hasWebsite, boolean hasAddress) {

        // Get Views
        RelativeLayout phone_view = rootView.findViewById(R.id.phone_rl);
        RelativeLayout email_view = rootView.findViewById(R.id.email_rl);
        RelativeLayout website_view = rootView.findViewById(R.id.website_rl);
        RelativeLayout address_view = rootView.findViewById(R.id.address_rl);

        View phone_separator = rootView.findViewById(R.id.phone_separator);
        View email_separator = rootView.findViewById(R.id.email_separator);
        View website_separator = rootView.findViewById(R.id.website_separator);

        // Hide unused views/buttons, lines
        if(!hasPhone) {
            phone_view.setVisibility(View.GONE);
        }
        if(!hasEmail) {
            email_view.setVisibility(View.GONE);
        }
        if(!hasWebsite) {
            website_view.setVisibility(View.GONE);
        }
        if(!hasAddress) {
            address_view.setVisibility(View.GONE);
        }

        // Remove trailing separators
        if(!hasAddress && !hasWebsite && !hasEmail) {
            phone_separator.setVisibility(View.GONE);
        } else if(!hasAddress && !hasWebsite) {
            email_separator.setVisibility(View.GONE);
        } else if(!hasAddress) {
            website_separator.setVisibility(View.GONE);
        }
    }

    /**
     * A practice name, when present, replaces the personal name and the title line is hidden.
     * Otherwise the first and last names are joined with a space and the title is shown.
     */
    private void setNameAndTitle() {
        TextView txtName  = rootView.findViewById(R.id.txtName);
        TextView txtTitle = rootView.findViewById(R.id.txtTitle);
        if(SharedData.msDoctorInfoData.hasPracticeName()) {
            txtName.setText(SharedData.msDoctorInfoData.practice_name);
            txtTitle.setVisibility(View.GONE);
        } else {
            txtName.setText(SharedData.msDoctorInfoData.firstname + " " + SharedData.msDoctorInfoData.lastname);
            txtTitle.setText(SharedData.msDoctorInfoData.title);
        }

    }

    /**
     * Converts a phone string to keypad digits. Letters are upper-cased and mapped by the standard
     * telephone letter groups, and every other character is kept as is. For example,
     * "1-800-FLOWERS" becomes "1-800-3569377".
     */
    private String getDialablePhone(String phone) {
        phone = phone.toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<phone.length(); i++) {
            char c = phone.charAt(i);
            if(c >= 'A' && c <= 'C') {
                sb.append("2");
            } else if(c >= 'D' && c <= 'F') {
                sb.append("3");
            } else if(c >= 'G' && c <= 'I') {
                sb.append("4");
            } else if(c >= 'J' && c <= 'L') {
                sb.append("5");
            } else if(c >= 'M' && c <= 'O') {
                sb.append("6");
            } else if(c >= 'P' && c <= 'S') {
                sb.append("7");
            } else if(c >= 'T' && c <= 'V') {
                sb.append("8");
            } else if(c >= 'W' && c <= 'Z') {
                sb.append("9");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The row is inflated without a parent and then appended, so repeated calls stack rows in
     * llPhoneContainer in entry order.
     */
    private void setupPhone(LayoutInflater inflater, ContactData cur) {
        LinearLayout parent = rootView.findViewById(R.id.llPhoneContainer);
        View view = inflater.inflate(R.layout.contact_phone, null);

        TextView label = view.findViewById(R.id.txtPhone);
        label.setText(cur.phone);

        LinearLayout btnContact = view.findViewById(R.id.llPhone);
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("Contact Us - Phone");
                // The label keeps the number as written; only the dial URI uses the converted
                // digits. ACTION_DIAL opens the dialer prefilled but does not place the call.
                String number = getDialablePhone(cur.phone);
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(dialIntent);
            }
        });

        parent.addView(view);
    }

    private void setupAddress(LayoutInflater inflater, ContactData cur) {
        LinearLayout parent = rootView.findViewById(R.id.llAddressContainer);
        View view = inflater.inflate(R.layout.contact_address, null);

        TextView label = view.findViewById(R.id.txtAddress);
        label.setText(cur.mAddressData.toString());

        LinearLayout btnContact = view.findViewById(R.id.llAddress);
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("Contact Us - Address");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Newlines in the address become spaces, and the whole text is URI-encoded as a
                // geo search query at zoom 10. The 0,0 coordinates are the form the geo scheme
                // uses for a query-only lookup.
                intent.setData(Uri.parse("geo:0,0?q=" + Uri.encode(cur.mAddressData.toString().replace('\n', ' ')) + "&z=10"));
                startActivity(intent);
            }
        });

        parent.addView(view);
    }

    private void setupWebsite(LayoutInflater inflater, ContactData cur) {
        LinearLayout parent = rootView.findViewById(R.id.llWebsiteContainer);
        View view = inflater.inflate(R.layout.contact_website, null);

        TextView label = view.findViewById(R.id.txtWebsite);
        label.setText(cur.website);

        LinearLayout btnContact = view.findViewById(R.id.llWebsite);
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("Contact Us - Website");
                // The URL is passed as the intent's action string, not as its data.
                Intent intent = new Intent(getActivity(), MyWebView.class);
                intent.setAction(cur.website);
                // If a MyWebView screen is already in the task, CLEAR_TOP closes the activities
                // above it instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        parent.addView(view);
    }

    private void setupEmail(LayoutInflater inflater, ContactData cur) {
        LinearLayout parent = rootView.findViewById(R.id.llEmailContainer);
        View view = inflater.inflate(R.layout.contact_email, null);

        TextView label = view.findViewById(R.id.txtEmail);
        label.setText(cur.email);

        LinearLayout btnContact = view.findViewById(R.id.llEmail);
        // Looks up the app_name string by name in the current package at run time, once per email
        // row; the value fills the subject template.
        CharSequence appName = this.getActivity().getResources().getText(this.getActivity().getResources().getIdentifier("app_name", "string", this.getActivity().getPackageName()));

        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("Contact Us - Email");
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/html");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contactUs_emailSubject, appName));
                // The body is parsed from HTML, so the two line breaks come through as blank lines
                // ahead of the sent-from note.
                emailIntent.putExtra(Intent.EXTRA_TEXT , Html.fromHtml("<br/><br/>Sent from "+getActivity().getString(R.string.app_name)+" Android App"));
                // EXTRA_EMAIL takes an array, here holding the one address.
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{cur.email});
                // The chooser asks the user to pick a mail app each time instead of using a stored
                // default.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });

        parent.addView(view);
    }

}
