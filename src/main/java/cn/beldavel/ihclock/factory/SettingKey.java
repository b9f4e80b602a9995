/*
 * Declares setting names paired with string default values for the device settings interface.
 */
package cn.beldavel.ihclock.factory;

public enum SettingKey implements cn.beldavel.android.device.SettingKey
{
   AUTO_FLIGHT_MODE("1"),
   AUTO_FLIGHT_MODE_BEGIN("3600000"),
   AUTO_FLIGHT_MODE_END("25200000"),
   SOLAR_TERMS_REMIND("1"),
   SEASON_REMIND("1"),
   MY_CARD_AMOUNT("-1"),
   SHIP_TICKET_LEVEL("0"),
   SHIP_TICKET_SHARED("0"),
   CONTACT_IN_IHOLD_AMOUNT("-1"),
   SOCIAL_IN_IHOLD_AMOUNT("-1"),
   LAST_BACKUP_TIME("0"),
   LAST_BACKUP_AMOUNT("0"),
   AUTO_BACKUP("1"),
   BACKUP_CHECKED("0");

   private String keyName;
   private String value;

   SettingKey(String value)
   {
      // toString is not overridden here, so it yields the constant name, making AUTO_BACKUP's code
      // the text AUTO_BACKUP.
      this.keyName = toString();
      this.value = value;
   }

   @Override
   public final String getCode()
   {
      return this.keyName;
   }

   @Override
   public final String getDefaultValue()
   {
      return this.value;
   }
}
