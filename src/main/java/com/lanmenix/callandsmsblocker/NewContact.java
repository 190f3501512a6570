/*
 * Holds one block-list entry: a database id, a name, a number, and call and SMS flags stored as
 * the localized yes and no strings. The four-argument constructor leaves id at 0 for entries not
 * yet saved, while the five-argument form carries an existing id for updates. The call and SMS
 * flags are read by the list adapter and the edit screen to choose what gets blocked.
 */
package com.lanmenix.callandsmsblocker;

public class NewContact {
	
	 private int id;
	 private String Name;
	 private String Number;
	 private String Call;
     private String SMS;

     public NewContact()
     {

     }
    
     
     public NewContact(int id, String Name, String Number, String Call, String SMS)
     {
         this.id = id;
         this.Name = Name;
         this.Number = Number;
         this.Call = Call;
         this.SMS = SMS;
     }


     /**
      * Used for new entries; id keeps its default of 0 until setId or a reload gives it a value.
      */
     public NewContact(String Name, String Number, String Call , String SMS)
     {
         this.Name = Name;
         this.Number = Number;
         this.Call = Call;
         this.SMS = SMS;
     }
     
     public void setId(int id) {
		this.id = id;
     }
     public int getId() {
		return id;
     }

     public void setName(String Name) {
         this.Name = Name;
     }

     public String getName() {
         return Name;
     }

     public void setNumber(String Number) {
         this.Number = Number;
     }

     public String getNumber() {
         return Number;
     }
     
     public void setCall(String call) {
         this.Call = call;
     }
     public String getCall() {
         return Call;
     }

     public void setSms(String SMS) {
		this.SMS = SMS;
     }
     public String getSMS() {
		return SMS;
     }
    
}
