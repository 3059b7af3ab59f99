/*
 * Fills a given DoctorInfoData from SAX callbacks relayed by XMLResponseParser. For repeated
 * elements, StartElement creates a fresh item from the element's attributes, and the matching
 * EndElement appends that item to its list on the data object and clears the current-item field.
 * Attributes of single-value elements are copied straight onto the data object. Text is routed by
 * the name of the most recently opened element. Numbered photo placeholders are created when a
 * category closes, and later photo elements replace them by id.
 */
package com.selsavia.ftuappcore.xml;

import com.selsavia.ftuappcore.data.AddressData;
import com.selsavia.ftuappcore.data.CategoriesData;
import com.selsavia.ftuappcore.data.ContactData;
import com.selsavia.ftuappcore.data.DoctorInfoData;
import com.selsavia.ftuappcore.data.FacebookData;
import com.selsavia.ftuappcore.data.InstagramData;
import com.selsavia.ftuappcore.data.PhotoData;
import com.selsavia.ftuappcore.data.ProcedureData;
import com.selsavia.ftuappcore.data.YoutubeData;

import org.xml.sax.Attributes;

public class XMLDoctorInfoDataParser extends XMLResponseParserAbstract {
	private final DoctorInfoData mDoctorInfoData;

	private InstagramData mCurrInstagramData;
	private FacebookData mCurrFacebookData;
	private YoutubeData mCurrYoutubeData;
	private ProcedureData mCurrProcedureData;
	private ContactData mCurrContactData;
	private CategoriesData mCurrCategoriesData;
	private PhotoData mCurrPhotoData;

	private AddressData mCurrAddressData;

	/**
	 * Name of the element whose text is being read; it is reset to an empty string by every
	 * EndElement, so text after a closing tag is passed on with an empty name.
	 */
	private String mCurrElement = "";

	public XMLDoctorInfoDataParser(DoctorInfoData data) {
		mDoctorInfoData = data;
	}

	@Override
	public void Characters(String value) {
		// An open address takes priority over an open contact, and both take priority over the
		// doctor data itself.
		if (mCurrAddressData != null) {
			mCurrAddressData.getValueFromXML(mCurrElement, value);
		} else if (mCurrContactData != null) {
			mCurrContactData.getValueFromXML(mCurrElement, value);
		} else {
			mDoctorInfoData.getValueFromXML(mCurrElement, value);
		}
	}

	@Override
	public void EndDocument() {
		// Set only when the reader reaches the document's end.
		mSuccessResponse = true;
	}

	@Override
	public void EndElement(String element) {
		if (element.equals("instagram")) {
			if (mCurrInstagramData != null) {
				mDoctorInfoData.mInstagramData.add(mCurrInstagramData);
				mCurrInstagramData = null;
			}
		} else if (element.equals("facebook")) {
			if (mCurrFacebookData != null) {
				mDoctorInfoData.mFacebookData.add(mCurrFacebookData);
				mCurrFacebookData = null;
			}
		} else if (element.equals("youtube")) {
			if (mCurrYoutubeData != null) {
				mDoctorInfoData.mYoutubeData.add(mCurrYoutubeData);
				mCurrYoutubeData = null;
			}
		} else if (element.equals("procedure")) {
			if (mCurrProcedureData != null) {
				mDoctorInfoData.mProcedureData.add(mCurrProcedureData);
				mCurrProcedureData = null;
			}
		} else if (element.equals("contact")) {
			if (mCurrContactData != null) {
				mDoctorInfoData.mContactData.add(mCurrContactData);
				mCurrContactData = null;
			}
		} else if (element.equals("address")) {
			// An address is attached only to the contact that encloses it.
			if (mCurrAddressData != null && mCurrContactData != null) {
				mCurrContactData.mAddressData = mCurrAddressData;
				mCurrAddressData = null;
			}
		} else if (element.equals("category")) {
			if (mCurrCategoriesData != null) {
				mDoctorInfoData.mCategoriesData.add(mCurrCategoriesData);

				// Example: photoStart 3 and photoEnd 5 add placeholders with ids 3, 4 and 5 at
				// indexes 0 to 2.
				if (mCurrCategoriesData.photoStart > 0
						&& mCurrCategoriesData.photoEnd > 0) {
					for (int i = mCurrCategoriesData.photoStart; i <= mCurrCategoriesData.photoEnd; i++) {
						PhotoData data = new PhotoData();
						data.id = i;
						mCurrCategoriesData.mPhotoData.add(data);
					}
				}
				mCurrCategoriesData = null;
			}
		} else if (element.equals("photo")) {
			if (mCurrPhotoData != null) {
				int id = mCurrPhotoData.id;
				// A photo fills a slot only in categories that have already been closed. Each
				// category whose range contains the id gets it, at index id minus photoStart; with
				// the example above, id 4 replaces index 1.
				if (mDoctorInfoData.mCategoriesData.size() > 0) {
					for (int i = 0; i < mDoctorInfoData.mCategoriesData.size(); i++) {
						CategoriesData categories = mDoctorInfoData.mCategoriesData
								.get(i);
						if (id >= categories.photoStart
								&& id <= categories.photoEnd) {
							categories.mPhotoData.set(id
									- categories.photoStart, mCurrPhotoData);
						}
					}
				} else {
					// With no categories at all, photos go into a flat list on the doctor data.
					mDoctorInfoData.mPhotoData.add(mCurrPhotoData);
				}
				mCurrPhotoData = null;
			}
		}
		mCurrElement = "";
	}

	@Override
	public void StartDocument() {
	}

	@Override
	public void StartElement(String element, Attributes attributes) {
		// Repeated elements get a new current item here; each is added to its list on the matching
		// EndElement.
		if (element.equals("instagram")) {
			mCurrInstagramData = new InstagramData();
			mCurrInstagramData.getValueFromXML(attributes);
		} else if (element.equals("facebook")) {
			mCurrFacebookData = new FacebookData();
			mCurrFacebookData.getValueFromXML(attributes);
		} else if (element.equals("youtube")) {
			mCurrYoutubeData = new YoutubeData();
			mCurrYoutubeData.getValueFromXML(attributes);
		} else if (element.equals("procedures")) {
			// The footer comes from the enclosing procedures element, not from each procedure.
			mDoctorInfoData.proceduresFooter = attributes.getValue("footer");
		} else if (element.equals("procedure")) {
			mCurrProcedureData = new ProcedureData();
			mCurrProcedureData.getValueFromXML(attributes);
		} else if (element.equals("contact")) {
			mCurrContactData = new ContactData();
		} else if (element.equals("address")) {
			mCurrAddressData = new AddressData();
		} else if (element.equals("category")) {
			mCurrCategoriesData = new CategoriesData();
			mCurrCategoriesData.getValueFromXML(attributes);
		} else if (element.equals("photo")) {
			mCurrPhotoData = new PhotoData();
			mCurrPhotoData.getValueFromXML(attributes);
		} else if (element.equals("bio")) {
			// A bio element without a file attribute leaves any earlier bio_file unchanged.
			if (attributes.getValue("file") != null) {
				mDoctorInfoData.bio_file = attributes.getValue("file");
			}
		} else if (element.equals("sample_photo")) {
			if (attributes.getValue("name") != null) {
				mDoctorInfoData.mSamplePhotos.add(attributes.getValue("name"));
			}
		} else if (element.equals("patient_access")) {
				mDoctorInfoData.patient_access = attributes.getValue("url");
		}
		else if (element.equals("feedback_button_title")){
			mDoctorInfoData.feedback_button_title = attributes.getValue("value");
		}
		else if (element.equals("allow_send_photo_to_dr")){
			String value = attributes.getValue("value");
			// Only a value of false, in any letter case, changes the flag; any other value keeps
			// what the data object already holds.
			if(value.equalsIgnoreCase("false")){
				mDoctorInfoData.allow_send_photo_to_dr = false;
			}
		} else if(element.equals("request_consult_string")){
			mDoctorInfoData.request_consult_string = attributes.getValue("value");
		} else if(element.equals("contact_us_gallery_button_color")){
			mDoctorInfoData.mTheme.put("contact_us_gallery_button_color", attributes.getValue("value"));
		}
		else if(element.equals("request_consult_disclaimer")){
			mDoctorInfoData.request_consult_disclaimer = attributes.getValue("value");
		}
		// Recorded for every element, known or not, so that Characters knows where the following
		// text belongs.
		mCurrElement = element;
	}

	public DoctorInfoData getData() {
		return mDoctorInfoData;
	}
}
