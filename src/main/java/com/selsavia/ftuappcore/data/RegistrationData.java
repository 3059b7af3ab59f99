package com.selsavia.ftuappcore.data;

import java.io.File;

/**
 * The consult request form as RegisterThread sends it. Every text part is sent, so the strings
 * start empty; the photos are optional.
 */
public class RegistrationData {
	public String appId = "";
	public String webAppIdentifier = "";
	public String first_name = "";
	public String last_name = "";
	public String phone_num = "";
	public String email = "";
	public String comments = "";
	public String city = "";
	public String state = "";
	public String country = "";
	public String preferred_contact_method = "";
	public String preferred_contact_time = "";
	public String preferred_practice_location = "";
	public String procedure_interest = "";
	public File before_photo;
	public File after_photo;
}
