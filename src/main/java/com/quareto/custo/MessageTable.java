/*
 * Maps each MessageKey constant to an English user-facing string by storing the text in a static
 * array at the index given by the constant's ordinal. initMessages fills that array and has to run
 * before any lookup, because until then every slot is null. A lookup is then
 * messages[key.ordinal()], so the enum and the array stay in step only while the array is long
 * enough for every ordinal. Many strings carry a %s slot and HTML bold tags for the caller to fill
 * and render.
 */
package com.quareto.custo;

/**
 * Holds only static members, so there is one table for the whole class loader; creating a
 * MessageTable object gives no separate copy of the texts.
 */
public class MessageTable {

	/**
	 * Shared table indexed by MessageKey ordinal: its 105 slots hold the 100 current constants
	 * (ordinals 0 to 99), leaving indexes 100 to 104 null. Its length caps the enum, since an
	 * assignment for a constant with ordinal 105 or more makes initMessages throw
	 * ArrayIndexOutOfBoundsException. Being public and non-final, any code can replace single
	 * entries or the whole array.
	 */
	public static String[] messages = new String[105];
	/**
	 * Ten-slot array with no MessageKey indexing; initMessages writes nothing into it, so its
	 * slots start null.
	 */
	public static String[] extraMessages = new String[10];

	/**
	 * Writes one string per constant, keyed through ordinal() rather than fixed numbers, so
	 * reordering or inserting constants in MessageKey keeps each text with its own key. Calling it
	 * again rewrites the same 100 slots, undoing any change other code made to them. It takes no
	 * lock, so a thread reading while another thread runs the first call may still see null.
	 */
	public static void initMessages(){

		// Example: ENM_PB_DEAFULT_MSG is the first constant, so ordinal() is 0 and this text lands
		// in messages[0].
		messages[MessageKey.ENM_PB_DEAFULT_MSG.ordinal()] = "Processing";
		messages[MessageKey.ENM_PB_REGISTER_MSISDN.ordinal()] = "Processing your Mobile Number Registration";
		messages[MessageKey.ENM_PB_APP_INITIALIZE.ordinal()] = "Syncing. Please Wait!";
		// This key, the next one and ENM_INDEX_WARN_SERVER_NOT_CONTACTACTABLE share identical
		// text, as do several pairs below, so a string alone can't tell which key produced it;
		// compare keys, not texts.
		messages[MessageKey.ENM_DEFAULT_APP_MSG_TRY_LATER.ordinal()] = "Sorry! Please try again after sometime";
		messages[MessageKey.ENM_SERVER_TIMEOUT.ordinal()] = "Sorry! Please try again after sometime";
		messages[MessageKey.ENM_APP_EXIT_INTERNET_NOT_DETECTED.ordinal()] = "Connection Error! Enable mobile data to use Custo";
		messages[MessageKey.ENM_DEFAULT_APP_MSG_IF_SERVER_NOT_SENDS.ordinal()] = "Processing";
		messages[MessageKey.ENM_OTP_NOT_RECEIVED.ordinal()] = "Registration Incomplete. Please launch the Application again.";
		messages[MessageKey.ENM_INDEX_WARN_SERVER_NOT_CONTACTACTABLE.ordinal()] = "Sorry! Please try again after sometime";
		messages[MessageKey.ENM_PB_PROFILE_CHANGE_REQUEST.ordinal()] = "Processing Profile Change. Please Wait!";
		// %s is a java.util.Formatter slot for exactly one argument, here the profile name, and
		// <b> is HTML bold markup. Without String.format the literal %s stays in the text, and
		// without HTML rendering the tags show as written.
		messages[MessageKey.ENM_PROFILE_CFM_CHANGE.ordinal()] = "Activate <b>%s</b> Profile. Do you want to proceed?";
		messages[MessageKey.ENM_PROFILE_WARN_ALREADY_SET.ordinal()] = "Error! <b>%s</b> Profile is already activated.";
		messages[MessageKey.ENM_PB_CUSTOM_CREATE_REQUEST_SENDING.ordinal()] = "Creating Custom Profile. Please Wait!";
		messages[MessageKey.ENM_PB_CUSTOM_DELETE_REQUEST_SENDING.ordinal()] = "Deleting Custom Profile. Please Wait!";
		messages[MessageKey.ENM_CUSTOM_CREATE_REQUEST_SUCCESS.ordinal()] = "%s Profile created succesfully!";
		messages[MessageKey.ENM_CUSTOM_CFM_CREATE.ordinal()] = "Create <b>%s</b> Profile. Do you want to proceed?";
		messages[MessageKey.ENM_CUSTOM_CFM_DELETE.ordinal()] = "Delete <b>%s</b> Profile. Do you want to proceed?";
		messages[MessageKey.ENM_CUSTOM_WARN_NAME_BEF_AUDIO.ordinal()] = "Error! Custom profile name cannot be left blank";
		// Shares its text with ENM_CUSTOM_WARN_NAME_BEF_AUDIO just above, so both keys show the
		// same message.
		messages[MessageKey.ENM_CUSTOM_WARN_NAME_BLANK.ordinal()] = "Error! Custom profile name cannot be left blank";
		messages[MessageKey.ENM_CUSTOM_WARN_AUDIO_NOT_REC.ordinal()] = "Error! Voice Message not recorded";
		messages[MessageKey.ENM_CUSTOM_WARN_NAME_EXIST.ordinal()] = "Error! Profile with a similar name already exists.";
		messages[MessageKey.ENM_PB_BL_REMOVE_REQUEST_SENDING.ordinal()] = "Deleting. Please Wait!";
		messages[MessageKey.ENM_PB_BL_ADD_REQUEST.ordinal()] = "Processing. Please Wait!";
		messages[MessageKey.ENM_BL_CFM_REMOVE.ordinal()] = "Remove <b>%s</b> from Blocklist. Do you want to proceed?";
		messages[MessageKey.ENM_BL_CFM_ADD.ordinal()] = "Add <b>%s</b> to Blocklist. Do you want to proceed?";
		messages[MessageKey.ENM_BL_WARN_ALREADY_ADDED.ordinal()] = "Error! <b>%s</b> already exists in Blocklist.";
		messages[MessageKey.ENM_PB_WL_REMOVE_REQUEST_SENDING.ordinal()] = "Deleting. Please Wait!";
		messages[MessageKey.ENM_PB_WL_ADD_REQUEST.ordinal()] = "Processing. Please Wait!";
		messages[MessageKey.ENM_WL_CFM_REMOVE.ordinal()] = "Remove <b>%s</b> from Whitelist. Do you want to proceed?";
		messages[MessageKey.ENM_WL_CFM_ADD.ordinal()] = "Add <b>%s</b> to Whitelist! Do you want to proceed?";
		messages[MessageKey.ENM_WL_WARN_ALREADY_ADDED.ordinal()] = "Error! <b>%s</b> already exists in Whitelist.";
		// The digit counts in this text and the next are wording only; this class performs no
		// length check.
		messages[MessageKey.ENM_BWL_WARN_NUMBER_NOT_ENETERD.ordinal()] = "Error! Please enter a valid 10 digit number.";
		messages[MessageKey.ENM_BWL_WARN_NUMBER_LENGTH.ordinal()] = "Error! Number cannot be less than 10 digits.";
		// Progress texts like this one take %s without bold markup, so the inserted word reads as
		// plain text even when rendered as HTML.
		messages[MessageKey.ENM_PB_DB_SMSALERT_REQUEST_SENDING.ordinal()] = "Processing %s SMS Alert. Please Wait!";
		messages[MessageKey.ENM_PB_DB_DND_REQUEST_SENDING.ordinal()] = "Processing %s Brightwave DND. Please Wait!";
		messages[MessageKey.ENM_PB_DB_BLOCKEDCALL_SMSALERT_REQUEST_SENDING.ordinal()] = "Processing %s Blocked Call SMS Alert. Please Wait!";
		messages[MessageKey.ENM_PB_DB_MCA_ALERT_REQUEST_SENDING.ordinal()] = "Processing %s Missed Call Alert. Please Wait!";
		messages[MessageKey.ENM_PB_CALLCLOCK_DELETE_REQUEST_SENDING.ordinal()] = "Deleting scheduled profile. Please Wait!";
		messages[MessageKey.ENM_PB_CALLCLOCK_ADD_REQUEST_SENDING.ordinal()] = "Scheduling a profile. Please Wait!!";
		messages[MessageKey.ENM_CALLCLOCK_CFM_ADD.ordinal()] = "Add <b>%s</b> to Call Clock. Do you want to proceed?";
		messages[MessageKey.ENM_CALLCLOCK_CFM_REMOVE.ordinal()] = "Remove <b>%s</b> from Call Clock. Do you want to proceed?";
		// Limits quoted in texts, such as 5 minutes here or 999 minutes and 9 profiles below, are
		// not enforced by this table, so a limit change needs the matching string edited by hand.
		messages[MessageKey.ENM_CALLCLOCK_WARN_DURATION.ordinal()] = "Error! Please enter Duration (Minimum 5 mins).";
		messages[MessageKey.ENM_CALLCLOCK_WARN_TIME_TAKEN.ordinal()] = "Error! Another Profile already activated for the selected time slot.";
		messages[MessageKey.ENM_PB_SETT_PHONE_BACKUP_PROGRESS.ordinal()] = "Processing. This may take a few minutes!";
		messages[MessageKey.ENM_PB_SETT_PHONE_RESTORE_PROGRESS.ordinal()] = "Processing. This may take a few minutes!";
		messages[MessageKey.ENM_PB_SETT_UNSUBSCRIBE_REQUEST_SENT.ordinal()] = "Processing unsubscription request. We will miss you.";
		messages[MessageKey.ENM_PB_SETT_SUBSCRIBE_REQUEST_SENT.ordinal()] = "Processing subscription request. Please Wait!";
		messages[MessageKey.ENM_SETT_CFM_SUBSCRIBE.ordinal()] = "Do you want to subscribe to Brightwave Call Manager?";
		messages[MessageKey.ENM_SETT_CFM_UNSUBSCRIBE.ordinal()] = "Unsubscribe. Do you want to proceed?";
		// The %s here receives a contact count: formatting with "42" gives "You have 42 Contacts
		// in your Phonebook. Do you want to take Backup now?".
		messages[MessageKey.ENM_SETT_CFM_PHONE_BACKUP.ordinal()] = "You have %s Contacts in your Phonebook. Do you want to take Backup now?";
		messages[MessageKey.ENM_SETT_CFM_PHONE_RESTORE.ordinal()] = "Restore %s Contacts. Do you want to proceed?";
		messages[MessageKey.ENM_SETT_WARN_NO_BACKUP.ordinal()] = "Error! No Phonebook Backup Available";
		messages[MessageKey.ENM_SETT_RESTORE_SUCC.ordinal()] = "<b>%s</b> Contacts restored Succesfully";
		messages[MessageKey.ENM_SETT_WARN_FEEDBACK_BLANK.ordinal()] = "Please enter your feedback...";
		messages[MessageKey.ENM_SETT_THANKS_FOR_FEEDBACK.ordinal()] = "Thanks. We value your feedback! We will get back shortly.";
		messages[MessageKey.ENM_PB_SETT_PHONE_RESTORE_RECORDS.ordinal()] = "%s Contacts saved in backup. Restoring Now!";
		messages[MessageKey.ENM_PROFILE_WARN_MIN_DURATION.ordinal()] = "Error! Minimum duration of a profile should be 5 minutes.";
		messages[MessageKey.ENM_CALLCLOCK_WARN_TIME_PAST.ordinal()] = "Error! Invalid Time. Profile can only be scheduled for time left during the day.";
		messages[MessageKey.ENM_PROFILE_WARN_MAX_DURATION.ordinal()] = "Error! Maximum duration allowed is 999 minutes only.";
		messages[MessageKey.ENM_CUSTOM_WARN_MAX_COUNT.ordinal()] = "Error! You can only create a maximum of 9 custom profiles.";
		messages[MessageKey.ENM_PB_PROFILE_CURR_ACTIVE_REFRESH.ordinal()] = "The %s profile has expired. Refreshing!";
		messages[MessageKey.ENM_EMPTY_RESPONSE.ordinal()] = "Error!";
		messages[MessageKey.ENM_SERVER_TIMEOUT_ACTUAL.ordinal()] = "Server Timeout. Refreshing!";
		messages[MessageKey.ENM_CUSTOM_AUDIO_PLAY_FAILED.ordinal()]= "Error! Recorded voice message cannot be played.";
		messages[MessageKey.ENM_CUSTOM_AUDIO_REC_FAILED.ordinal()] = "Error! Voice message cannot be recorded. Please try again!";
		messages[MessageKey.ENM_DB_CFM_BLOCKED_CALL_STATUS.ordinal()] = "Do you want to switch <b>%s</b> Blocked Call Alerts?";
		messages[MessageKey.ENM_DB_CFM_SMS_ALERT_STATUS.ordinal()] = "Do you want to switch <b>%s</b> sending SMS Alerts to your callers?";
		messages[MessageKey.ENM_DB_CFM_DND_STATUS.ordinal()] = "Do you want to switch <b>%s</b> DND Status?";
		messages[MessageKey.ENM_DB_CFM_MCA_STATUS.ordinal()] = "Do you want to switch <b>%s</b> Missed Call Alerts?";
		messages[MessageKey.ENM_CUSTOM_WARN_NAME_NOT_VALID.ordinal()] = "Error! <b>%s</b> is not a valid name.";
		messages[MessageKey.ENM_SETT_WARN_PHONEBOOK_EMPTY.ordinal()] = "Error! Your phoneBook is empty.";
		messages[MessageKey.ENM_CALLCLOCK_WARN_NOT_VALID_TIME.ordinal()] = "Error! Pleas enter a valid time.";
		messages[MessageKey.ENM_WL_WARN_ALREADY_ADDED_IN_BL.ordinal()] = "Error! <b>%s</b> already exist in Blocklist.";
		messages[MessageKey.ENM_BL_WARN_ALREADY_ADDED_IN_WL.ordinal()] = "Error! <b>%s</b> already exist in Whitelist.";
		messages[MessageKey.ENM_BWL_SELECTED_AB_HAS_NO_NUMBER.ordinal()] = "Error! Selected contact has no number.";
		messages[MessageKey.ENM_CUSTOM_WARN_PROFILE_ACTIVE.ordinal()] = "Error! A profile is already active currently.";
		messages[MessageKey.ENM_BWL_CALL_LOG_NO_NUM_SELECTED.ordinal()] = "Error! Number not selected.";
		messages[MessageKey.ENM_OTP_DID_NOT_MATCH.ordinal()] = "Error! You seem to have entered the wrong password. Please re-enter.";
		messages[MessageKey.ENM_OTP_USER_OPTED_LATER.ordinal()] = "Please do come back again to experience the true power of Brightwave Call Manager!";
		messages[MessageKey.ENM_SIM_NOT_FOUND.ordinal()] = "Error! SIM not found! You need a valid Brightwave Number to use this service.";
		messages[MessageKey.ENM_SIM_IMSI_NOT_MATCHING.ordinal()] = "Error! This is not the same SIM as registered earlier. Please contact Brightwave Customer Care.";
		messages[MessageKey.ENM_PB_PROFILE_CHARGEABLE_REQ_CANCELLING.ordinal()] = "Cancelling profile change request. Please Wait!";
		messages[MessageKey.ENM_CUSTOM_WARN_ANOTHER_FILE_IS_PLAYED.ordinal()] = "Error! Please wait to finish the playback.";
		messages[MessageKey.ENM_PB_SETT_FEEDBACK_BEING_SENT.ordinal()] = "Sending Feedback. Kindly Wait";
		messages[MessageKey.ENM_OTP_WARN_CANT_BE_EMPTY.ordinal()] = "Error! Please enter your unique password received as SMS.";
		messages[MessageKey.ENM_EMAIL_WARN_NOT_VALID.ordinal()] = "Error! Please enter valid a E-mail ID.";
		// Empty and invalid number input share this text with the next key, so the user sees the
		// same message for both cases.
		messages[MessageKey.ENM_MSISDN_WARN_CANT_BE_EMPTY.ordinal()] = "Error! Please enter a valid 10 digit Brightwave number.";
		messages[MessageKey.ENM_MSISDN_WARN_NOT_VALID.ordinal()] = "Error! Please enter a valid 10 digit Brightwave number.";
		messages[MessageKey.ENM_TERMS_CONDITION_DECLINED.ordinal()] = "We will miss you!";
		messages[MessageKey.ENM_PB_DB_INTL_ROAMING_REQUEST_SENDING.ordinal()] = "Processing %s International Roaming Request. Please Wait.";
		messages[MessageKey.ENM_DB_CFM_INT_ROAMING_STATUS.ordinal()] = "Do you want to switch <b>%s</b> International Roaming?";
		messages[MessageKey.ENM_CUSTOM_WARN_AUD_REC_IN_PROGRESS.ordinal()] = "Error! Voice message recording is in progress.";
		messages[MessageKey.ENM_OTP_EXPIRED.ordinal()] = "Error! OTP Expired. Please relauch the application." ;
		messages[MessageKey.ENM_PB_GETTING_CALL_LOGS.ordinal()] = "Getting Call Logs. Please Wait." ;
		messages[MessageKey.ENM_CUSTOM_WARN_NAME_TOO_LONG.ordinal()] = "Error! Profile Name can only be 20 chars long." ;
		messages[MessageKey.ENM_CUSTOM_WARN_USED_IN_CALL_CLOCK.ordinal()] = "Error! Custom Profile is set in Call Clock. You have to first Delete it from Call Clock." ;
		messages[MessageKey.ENM_CUSTOM_WARN_VIDEO_ALREADY_DOWNLOADING.ordinal()] = "Video is downloading. Please Wait.." ;
		messages[MessageKey.ENM_CUSTOM_INFO_SETT_VIDEO_DOWNLOADED.ordinal()] = "Video has finished Downloading!!" ;
		messages[MessageKey.ENM_NEED_SUBSCRIPTION_TO_ACCESS.ordinal()] = "You need to Subscribe to access these features!!" ;
		// Last assignment: ENM_CUSTOM_WARN_NEED_MEDIA_PLAYER has ordinal 99, the hundredth
		// constant, so after this line indexes 0 to 99 are filled and 100 to 104 remain null.
		messages[MessageKey.ENM_CUSTOM_WARN_NEED_MEDIA_PLAYER.ordinal()] = "You need to install media player to see the Video!!" ;
	}

	/**
	 * Keys for the messages table; only a constant's position matters, because ordinal() is its
	 * index. A new constant needs a matching assignment in initMessages, or its slot stays null,
	 * and the array must grow once the count passes 105.
	 */
	public enum MessageKey{
		/**
		 * Ordinal 0; the declaration order here, not the order of the assignments above, fixes
		 * each index.
		 */
		ENM_PB_DEAFULT_MSG,
		ENM_PB_REGISTER_MSISDN,
		ENM_PB_APP_INITIALIZE,
		ENM_DEFAULT_APP_MSG_TRY_LATER,
		ENM_SERVER_TIMEOUT,
		ENM_APP_EXIT_INTERNET_NOT_DETECTED,
		ENM_DEFAULT_APP_MSG_IF_SERVER_NOT_SENDS,
		ENM_OTP_NOT_RECEIVED,
		ENM_INDEX_WARN_SERVER_NOT_CONTACTACTABLE,
		ENM_PB_PROFILE_CHANGE_REQUEST,
		ENM_PROFILE_CFM_CHANGE,
		ENM_PROFILE_WARN_ALREADY_SET,
		ENM_PB_CUSTOM_CREATE_REQUEST_SENDING,
		ENM_PB_CUSTOM_DELETE_REQUEST_SENDING,
		ENM_CUSTOM_CREATE_REQUEST_SUCCESS,
		ENM_CUSTOM_CFM_CREATE,
		ENM_CUSTOM_CFM_DELETE,
		ENM_CUSTOM_WARN_NAME_BEF_AUDIO,
		ENM_CUSTOM_WARN_NAME_BLANK,
		ENM_CUSTOM_WARN_AUDIO_NOT_REC,
		ENM_CUSTOM_WARN_NAME_EXIST,
		ENM_PB_BL_REMOVE_REQUEST_SENDING,
		ENM_PB_BL_ADD_REQUEST,
		ENM_BL_CFM_REMOVE,
		ENM_BL_CFM_ADD,
		ENM_BL_WARN_ALREADY_ADDED,
		ENM_PB_WL_REMOVE_REQUEST_SENDING,
		ENM_PB_WL_ADD_REQUEST,
		ENM_WL_CFM_REMOVE,
		ENM_WL_CFM_ADD,
		ENM_WL_WARN_ALREADY_ADDED,
		ENM_BWL_WARN_NUMBER_NOT_ENETERD,
		ENM_BWL_WARN_NUMBER_LENGTH,
		ENM_PB_DB_SMSALERT_REQUEST_SENDING,
		ENM_PB_DB_DND_REQUEST_SENDING,
		ENM_PB_DB_BLOCKEDCALL_SMSALERT_REQUEST_SENDING,
		ENM_PB_DB_MCA_ALERT_REQUEST_SENDING,
		ENM_PB_CALLCLOCK_DELETE_REQUEST_SENDING,
		ENM_PB_CALLCLOCK_ADD_REQUEST_SENDING,
		ENM_CALLCLOCK_CFM_ADD,
		ENM_CALLCLOCK_CFM_REMOVE,
		ENM_CALLCLOCK_WARN_DURATION,
		ENM_CALLCLOCK_WARN_TIME_TAKEN,
		ENM_PB_SETT_PHONE_BACKUP_PROGRESS,		
		ENM_PB_SETT_PHONE_RESTORE_PROGRESS,
		ENM_PB_SETT_UNSUBSCRIBE_REQUEST_SENT,
		ENM_PB_SETT_SUBSCRIBE_REQUEST_SENT,
		ENM_SETT_CFM_SUBSCRIBE,
		ENM_SETT_CFM_UNSUBSCRIBE,
		ENM_SETT_CFM_PHONE_BACKUP,
		ENM_SETT_CFM_PHONE_RESTORE,
		ENM_SETT_WARN_NO_BACKUP,
		ENM_SETT_RESTORE_SUCC,
		ENM_SETT_WARN_FEEDBACK_BLANK,
		ENM_SETT_THANKS_FOR_FEEDBACK,
		ENM_PB_SETT_PHONE_RESTORE_RECORDS,
		ENM_PROFILE_WARN_MIN_DURATION,
		ENM_CALLCLOCK_WARN_TIME_PAST,
		ENM_PROFILE_WARN_MAX_DURATION,
		ENM_CUSTOM_WARN_MAX_COUNT,
		ENM_PB_PROFILE_CURR_ACTIVE_REFRESH,
		ENM_EMPTY_RESPONSE,
		ENM_SERVER_TIMEOUT_ACTUAL,
		ENM_CUSTOM_AUDIO_PLAY_FAILED,
		ENM_CUSTOM_AUDIO_REC_FAILED,
		ENM_DB_CFM_BLOCKED_CALL_STATUS,
		ENM_DB_CFM_SMS_ALERT_STATUS,
		ENM_DB_CFM_DND_STATUS,
		ENM_DB_CFM_MCA_STATUS,
		ENM_CUSTOM_WARN_NAME_NOT_VALID,
		ENM_SETT_WARN_PHONEBOOK_EMPTY,
		ENM_CALLCLOCK_WARN_NOT_VALID_TIME,
		ENM_WL_WARN_ALREADY_ADDED_IN_BL,
		ENM_BL_WARN_ALREADY_ADDED_IN_WL,
		ENM_BWL_SELECTED_AB_HAS_NO_NUMBER,
		ENM_CUSTOM_WARN_PROFILE_ACTIVE,
		ENM_BWL_CALL_LOG_NO_NUM_SELECTED,
		ENM_OTP_DID_NOT_MATCH,
		ENM_OTP_USER_OPTED_LATER,
		ENM_SIM_NOT_FOUND,
		ENM_SIM_IMSI_NOT_MATCHING,
		ENM_PB_PROFILE_CHARGEABLE_REQ_CANCELLING,
		ENM_CUSTOM_WARN_ANOTHER_FILE_IS_PLAYED,
		ENM_PB_SETT_FEEDBACK_BEING_SENT,
		ENM_OTP_WARN_CANT_BE_EMPTY,
		ENM_EMAIL_WARN_NOT_VALID,
		ENM_MSISDN_WARN_CANT_BE_EMPTY,
		ENM_MSISDN_WARN_NOT_VALID,
		ENM_TERMS_CONDITION_DECLINED,
		ENM_PB_DB_INTL_ROAMING_REQUEST_SENDING,
		ENM_DB_CFM_INT_ROAMING_STATUS,
		ENM_CUSTOM_WARN_AUD_REC_IN_PROGRESS,
		ENM_OTP_EXPIRED,
		ENM_PB_GETTING_CALL_LOGS,
		ENM_CUSTOM_WARN_NAME_TOO_LONG,
		ENM_CUSTOM_WARN_USED_IN_CALL_CLOCK,
		ENM_CUSTOM_WARN_VIDEO_ALREADY_DOWNLOADING,
		ENM_CUSTOM_INFO_SETT_VIDEO_DOWNLOADED,
		ENM_NEED_SUBSCRIPTION_TO_ACCESS,
		/**
		 * Ordinal 99, the last of the 100 constants.
		 */
		ENM_CUSTOM_WARN_NEED_MEDIA_PLAYER
	}
}
