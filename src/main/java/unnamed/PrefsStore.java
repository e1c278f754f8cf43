package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps an array of strings, null slots included, as the one record of a record store.
 */
public final class PrefsStore
{
  public static final void saveRecord(String name, String[] data)
  {
    try {
      try {
        RecordStore.deleteRecordStore(name);
      } catch (Exception e) {
        // nothing was stored under this name yet
      }
      ByteArrayOutputStream bytes=new ByteArrayOutputStream();
      DataOutputStream out=new DataOutputStream(bytes);
      out.writeInt(data.length);
      for (int i=0;i<data.length;i++)
      {
        out.writeBoolean(data[i]!=null);
        if (data[i]!=null)
          out.writeUTF(data[i]);
      }
      RecordStore store=RecordStore.openRecordStore(name,true);
      store.addRecord(bytes.toByteArray(),0,bytes.size());
      store.closeRecordStore();
    } catch (Exception e) {
      System.out.println("Unable to save "+name+": "+e);
    }
  }

  /**
   * Returns the strings saved under name, or null when there are none.
   */
  public static final String[] readRecord(String name)
  {
    try {
      RecordStore store=RecordStore.openRecordStore(name,false);
      DataInputStream in=new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
      store.closeRecordStore();
      String[] data=new String[in.readInt()];
      for (int i=0;i<data.length;i++)
      {
        if (in.readBoolean())
          data[i]=in.readUTF();
      }
      return data;
    } catch (Exception e) {
      return null;
    }
  }
}
