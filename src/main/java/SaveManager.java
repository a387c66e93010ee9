/*
 * Saves and restores game state in one RMS record store named "game", laid out as 134 records with
 * fixed ids, numbers stored little-endian through private encode and decode helpers that share
 * static scratch buffers. hasSave creates the zero-filled records on first use and reports whether
 * the flag byte in record 1 is nonzero. saveGame writes records 2 to 134 from GameData, GameData2
 * and GameTables and sets that flag last; loadGame resets GameData to defaults and reads the same
 * records back with the same offsets. All three keep the open store in the shared field store, so
 * their calls must not overlap.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class SaveManager {
    /**
     * Every method sets this back to null after closing the store, which is how closeStore tells
     * whether an exception exit left it open.
     */
    private static RecordStore store = null;
    /**
     * Reused by the encode overloads; 4, 2 and 1 bytes match int, short and byte.
     */
    private static byte[] temp_i = new byte[4];
    private static byte[] temp_s = new byte[2];
    private static byte[] temp_b = new byte[1];
    //little-endian; the returned buffer is shared and overwritten by the next call
    private static byte[] encode(int i){
        for(int t = 0;t<4;t++){
            // Byte t takes bits 8t to 8t+7, so 0x01020304 encodes as 04 03 02 01.
            temp_i[t] = (byte)((i>>(t<<3))&0xFF);
        }
        return temp_i;
    }
    /**
     * Same little-endian layout in two bytes and one shared buffer: (short)-2, which is 0xFFFE,
     * becomes FE FF.
     */
    private static byte[] encode(short i){
        for(int t = 0;t<2;t++){
            temp_s[t] = (byte)((i>>(t<<3))&0xFF);
        }
        return temp_s;
    }

    /**
     * Wraps the value in the shared one-byte buffer so single bytes use the same setRecord call
     * shape as wider numbers.
     */
    private static byte[] encode(byte i){
        temp_b[0] = i;
        return temp_b;
    }
    /**
     * Reassembles four little-endian bytes starting at begin; the caller must make sure a holds at
     * least begin+4 bytes.
     */
    private static int decodeInt(byte[] a,int begin){
        int rt = 0;
        for(int t = begin;t<begin+4;t++){
            if(t>=a.length)System.out.println("Out~~~~");
            // Masking with 0xFF stops sign extension of each byte; 04 03 02 01 sums to 0x01020304,
            // and FF FF FF FF gives -1 because the top byte shifts into the sign bit.
            rt += (a[t]&0xFF)<<((t-begin)<<3);
        }
        return rt;
    }
    private static short decodeShort(byte[] a,int begin){
        short rt = 0;
        for(int t = begin;t<begin+2;t++){
            if(t>=a.length)System.out.println("Out~~~~");
            // The compound += narrows each sum back to short, so 34 12 rebuilds 0x1234 and FF FF
            // rebuilds -1.
            rt += (a[t]&0xFF)<<((t-begin)<<3);
        }
        return rt;
    }
    /**
     * Returns the signed byte at begin unchanged, so count and flag bytes above 127 read back
     * negative.
     */
    private static byte decodeByte(byte[] a,int begin){
        byte rt = 0;
        if(begin>=a.length)System.out.println("Out~~~~");
        rt += a[begin];
        return rt;
    }

    /**
     * Returns true only when record 1 starts with a nonzero byte; any record store exception
     * counts as no save.
     */
    public static boolean hasSave(){
        if(store!=null){
            store = null;
        }
        try{
            // Passing true creates the store when it does not exist, so a first run reaches the
            // zero-record branch instead of an exception.
            store = RecordStore.openRecordStore("game", true);
            if(store.getNumRecords()==0){
                // RMS numbers records from 1, so these 134 additions take ids 1 to 134, which
                // loadGame and saveGame address directly.
                for(int t = 0;t<134;t++){
                    store.addRecord(encode((byte)0), 0, encode((byte)0).length);
                }
                // The records were only just created, so no save can exist yet.
                store.closeRecordStore();
                store = null;
                return false;
            }
            // Record 1's first byte is the save flag, which saveGame sets to 1 only after writing
            // everything else.
            if(decodeByte(store.getRecord(1),0)==0){
                store.closeRecordStore();
                store = null;
                return false;
            }
            store.closeRecordStore();
            store = null;
            return true;
        }catch(RecordStoreNotOpenException e){
            return false;
        }catch(RecordStoreFullException e){
            return false;
        }catch(RecordStoreNotFoundException e){
            return false;
        }catch(RecordStoreException e){
            return false;
        }finally{
            // On the normal returns store is already null and this does nothing; it only closes a
            // store left open by an exception.
            closeStore();
        }
    }

    // Closes the store that a failed read or write left open; the other paths close it themselves.
    private static void closeStore(){
        if(store!=null){
            try{
                store.closeRecordStore();
            }catch(RecordStoreException e){}
            // Cleared even if close throws, so the next method starts from null.
            store = null;
        }
    }

    /**
     * Resets every GameData field to new-game defaults, then overwrites the persisted ones from
     * records 2 to 134; an exception stops the load at the failing read, keeping the defaults plus
     * whatever was already loaded.
     */
    public static void loadGame(){
        GameData.sceneState = 0;
        GameData.sceneTimer = 0;
        GameData.mapId = 0;
        GameData.eventState = 0;
        GameData.eventStep = 0;
        GameData.eventTimer = 0;
        GameData.dialogIndex = 0;
        GameData.chapter = 1;
        GameData.storyIndex = 1;
        GameData.partySize = 1;
        GameData.playerDirection = 2;
        GameData.cursorX = 88;
        GameData.cursorY = 104;
        // Moves the selection cursor to the default coordinates just assigned, so it matches them
        // before any record is read.
        SelectionCursor.setPosition(GameData.cursorX, GameData.cursorY,0);
        GameData.targetIndex = -1;
        GameData.moveStep = 0;
        GameData.dayCount = 1;
        GameData.cameraOffset[0] = 0;
        GameData.cameraOffset[1] = 0;
        GameData.cameraOffset[2] = -38;
        GameData.viewOffset[0] = 0;
        GameData.viewOffset[1] = -88;
        GameData.viewOffset[2] = 0;
        GameData.viewOffset[3] = 0;
        GameData.animFrame = 0;
        for(int t = 0;t<GameData.switches.length;t++){
            GameData.switches[t] = 0;
        }
        for(int t = 0;t<GameData.slotIndices.length;t++){
            GameData.slotIndices[t] = -1;
        }
        GameData.selectIndex = 0;
        GameData.activeSlot = -1;
        GameData.menuCursor = 0;
        GameData.menuPage = 0;
        GameData.menuScroll = 0;
        GameData.subMenuCursor = 0;
        GameData.subMenuPage = 0;
        GameData.battleState = 0;
        GameData.battleTimer = 0;
        GameData.battleTurn = 0;
        GameData.battleCursor = 0;
        GameData.enemyIndex = 0;
        GameData.damageValue = 0;
        GameData.effectTimer = 0;
        GameData.shakeX = 0;
        GameData.shakeY = 0;
        GameData.messageIndex = 0;
        GameData.messageTimer = 0;
        GameData.messageArgs[0] = 0;
        GameData.messageArgs[1] = 0;
        GameData.messageArgs[2] = 0;
        GameData.shopCursor = 0;
        GameData.shopPage = 0;
        GameData.tradeCount = 0;
        GameData.taskCursor = 0;
        GameData.taskPage = 0;
        GameData.fadeLevel = 0;
        GameData.fadeTimer = 0;
        GameData.cursorPosition[0] = 0;
        GameData.cursorPosition[1] = 88;
        GameData.cursorPosition[2] = 0;
        for(int t = 0;t<2;t++){
            GameData.partyStates[t][0] = 0;
            GameData.partyStates[t][1] = 0;
            GameData.partyStates[t][2] = 0;
            GameData.partyStates[t][3] = -1;
            GameData.partyStates[t][4] = -1;
            GameData.partyStates[t][5] = -1;
            GameData.partyStates[t][6] = -1;
            GameData.partyStates[t][7] = 0;
            GameData.partyStates[t][8] = 0;
            GameData.partyStates[t][9] = 0;
            GameData.partyStates[t][10] = 0;
        }
        GameData.tickCount = 0;
        if(store!=null){
            store = null;
        }
        try{
            store = RecordStore.openRecordStore("game", true);
            GameData.money = decodeInt(store.getRecord(2),0);//LOAD money
            GameData.mapId = decodeByte(store.getRecord(3),0);//LOAD mapId
            GameData.experience = decodeInt(store.getRecord(4),0);//LOAD experience
            GameData.playTime = decodeInt(store.getRecord(5),0);//load playTime
            GameData.score = decodeInt(store.getRecord(6),0);//LOAD score
            GameData.reputation = decodeInt(store.getRecord(7),0);//LOAD reputation
            GameData.stepCount = decodeShort(store.getRecord(8),0);//LOAD stepCount
            GameData.chapter = decodeByte(store.getRecord(9),0);
            GameData.storyIndex = decodeByte(store.getRecord(10),0);
            GameData.partySize = decodeByte(store.getRecord(11),0);
            //LOAD inventory
            GameTables.items = null;
            // A fresh items table is allocated before inventory and goods are read, so their
            // Vectors hold rows of this new array; those rows are filled in place from records 45
            // to 129 further down, and the stored references then see the loaded values.
            GameTables.items = new short[85][24];
            GameData.inventory.removeAllElements();
            // Record 12 is a count byte followed by one item id per entry; each id indexes items
            // directly, so it must lie within 0 to 84.
            for(int t = 0;t<decodeByte(store.getRecord(12),0);t++){
                GameData.inventory.addElement(GameTables.items[decodeByte(store.getRecord(12),t+1)]);
            }
            //LOAD dayCount
            GameData.dayCount = decodeInt(store.getRecord(13),0);
            //LOAD activeSlot
            GameData.activeSlot = decodeByte(store.getRecord(14),0);
            //LOAD learnedSkills
            GameData.learnedSkills.removeAllElements();
            // Record 15 uses the same count-then-ids layout, resolving ids against
            // GameTables.skills.
            for(int t = 0;t<decodeByte(store.getRecord(15),0);t++){
                GameData.learnedSkills.addElement(GameTables.skills[decodeByte(store.getRecord(15),1+t)]);
            }
            //LOAD keyItems
            GameData.keyItems.removeAllElements();
            // Record 16 uses the same layout, resolving ids against GameTables.specialItems.
            for(int t = 0;t<decodeByte(store.getRecord(16),0);t++){
                GameData.keyItems.addElement(GameTables.specialItems[decodeByte(store.getRecord(16),1+t)]);
            }
            //load jobs
            for(int t = 0;t<8;t++){
                // Records 17 to 24 hold one job each in 46 bytes: three ints at bytes 0 to 11,
                // fifteen bytes at 12 to 26, nineteen bytes at 27 to 45.
                for(int t2 = 0;t2<3;t2++){
                    ((int[])GameTables.jobs[t][0])[t2]= decodeInt(store.getRecord(17+t),t2*4);
                }
                for(int t2 = 0;t2<15;t2++){
                    ((byte[])GameTables.jobs[t][1])[t2] = decodeByte(store.getRecord(17+t),12+t2);
                }
                for(int t2 = 0;t2<19;t2++){
                    ((byte[])GameTables.jobs[t][2])[t2] = decodeByte(store.getRecord(17+t),27+t2);
                }
            }
            //LOAD GOODS
            GameData2.nodes = null;
            // Records 25 to 44 hold 20 nodes: nine shorts in bytes 0 to 17, a count in byte 18,
            // then item ids from byte 19; the table is rebuilt so earlier Vectors are dropped.
            GameData2.nodes = new Object[20][2];
            for(int t = 0;t<20;t++){
                GameData2.nodes[t][0] = new short[9];
                GameData2.nodes[t][1] = new Vector();
                for(int t2 = 0;t2<9;t2++){
                    ((short[])GameData2.nodes[t][0])[t2] = decodeShort(store.getRecord(25+t),t2*2);
                }
                for(int t2 = 0;t2<decodeByte(store.getRecord(25+t),18);t2++){
                    ((Vector)GameData2.nodes[t][1]).addElement(GameTables.items[decodeByte(store.getRecord(25+t),19+t2)]);
                }
            }
            //LOAD items
            for(int t = 0;t<85;t++){
                for(int t2 = 0;t2<24;t2++){
                    // Each of records 45 to 129 is one item row of 24 shorts, 48 bytes, decoded
                    // into the rows the inventory and node Vectors already point to.
                    GameTables.items[t][t2] = decodeShort(store.getRecord(45+t),t2*2);
                }
            }
            //LOAD questLog
            GameTables.questLog.removeAllElements();
            short[] temp = null;
            // Record 130 is a count byte followed by 10 bytes per entry; field 3 of entry 2 starts
            // at 1 + 3*2 + 2*10 = 27.
            for(int t = 0;t<decodeByte(store.getRecord(130),0);t++){
                temp = new short[5];
                for(int t2 = 0;t2<5;t2++){
                    temp[t2] = decodeShort(store.getRecord(130),1+t2*2+t*10);
                }
                GameTables.questLog.addElement(temp);
                temp = null;
            }
           //LOAD TASK 
            GameTables.tasks.removeAllElements();
            byte[] temp_ = null;
            // Record 131 is a count byte followed by four raw bytes per task, entry t starting at
            // 1 + 4t.
            for(int t = 0;t<decodeByte(store.getRecord(131),0);t++){
                temp_ = new byte[4];
                for(int t2 = 0;t2<4;t2++){
                    temp_[t2] = decodeByte(store.getRecord(131),1+t*4+t2);
                }
                GameTables.tasks.addElement(temp_);
                temp_ = null;
            }  
          
            for(int t = 0;t<GameTables.flags.length;t++){
                // Record 132 holds only column 0 of each flag row, one byte per row with no count
                // prefix.
                GameTables.flags[t][0] = decodeByte(store.getRecord(132),t);
            }
            GameTables.storageEntries.removeAllElements();
            short[] temp0 = null;
            // Record 133 is a count byte followed by 20 bytes per entry of ten shorts; each entry
            // is also printed to standard output as it is read.
            for(int t = 0;t<decodeByte(store.getRecord(133),0);t++){
                temp0 = new short[10];
                System.out.print(t+",");
                for(int t2 = 0;t2<10;t2++){
                    temp0[t2] = decodeShort(store.getRecord(133),1+t2*2+t*20);
                    System.out.print(temp0[t2]+",");
                }
                GameTables.storageEntries.addElement(temp0);
                System.out.println();
                temp0 = null;
            }
           System.out.println();
           for(int t = 0;t<20;t++){
               for(int t2 = 0;t2<2;t2++){
                   // Record 134 holds the 20 by 2 npcStates table row by row, two bytes per NPC.
                   GameTables.npcStates[t][t2] = decodeByte(store.getRecord(134),t*2+t2);
               }
           }
           store.closeRecordStore();
           store = null;
           return;
        }catch(RecordStoreNotOpenException e){}catch(RecordStoreFullException e){}catch(RecordStoreNotFoundException e){}catch(RecordStoreException e){}finally{closeStore();}
    }

    /**
     * Writes every persisted field into records 1 to 134, each at its fixed id; the has-save flag
     * in record 1 is cleared first and set only once records 2 to 134 are written.
     */
    public static void saveGame(){
        if(store!=null){
            store = null;
        }
        try{
            store = RecordStore.openRecordStore("game", true);
            // A store created here gets the same 134 one-byte placeholders as in hasSave, so each
            // setRecord below replaces an existing id.
            if(store.getNumRecords()==0){
                for(int t = 0;t<134;t++){
                    store.addRecord(encode((byte)0), 0, encode((byte)0).length);
                }
            }
            // Clears the has-save flag until every record is written, so a save that fails
            // midway leaves no save for hasSave and loadGame to find.
            store.setRecord(1, encode((byte)0), 0, encode((byte)0).length);
     
            // The encode overload is picked by the field's declared type, so each record is 4, 2
            // or 1 bytes wide, and loadGame must decode each record with that same width.
            store.setRecord(2, encode(GameData.money), 0, encode(GameData.money).length);//SAVE money
            store.setRecord(3, encode(GameData.mapId), 0, encode(GameData.mapId).length);//SAVE mapId
            store.setRecord(4, encode(GameData.experience), 0, encode(GameData.experience).length);//SAVE experience
            store.setRecord(5, encode(GameData.playTime), 0, encode(GameData.playTime).length);//save playTime
            store.setRecord(6, encode(GameData.score), 0, encode(GameData.score).length);//save score
            store.setRecord(7, encode(GameData.reputation), 0, encode(GameData.reputation).length);//save reputation
            store.setRecord(8, encode(GameData.stepCount), 0, encode(GameData.stepCount).length);//save stepCount
            store.setRecord(9, encode(GameData.chapter), 0, encode(GameData.chapter).length);//chapterIndex
            store.setRecord(10, encode(GameData.storyIndex), 0, encode(GameData.storyIndex).length);
            store.setRecord(11, encode(GameData.partySize), 0, encode(GameData.partySize).length);
            //save inventory
            byte[] record = new byte[GameData.inventory.size()+1];
            // Byte 0 is the entry count and byte t the id held in element 0 of entry t-1; loadGame
            // uses that id as an index into GameTables.items, so an entry loads back as itself
            // only when element 0 of its row equals the row's index. A count above 127 wraps
            // negative as a byte and loads as no entries.
            for(int t = 0;t<record.length;t++){
                if(t==0){
                    record[0] = (byte)GameData.inventory.size();
                }else{
                    record[t] = (byte)((short[])GameData.inventory.elementAt(t-1))[0];
                }
            }
            store.setRecord(12, record, 0, record.length);
            record = null;
            //SAVE dayCount
            store.setRecord(13, encode(GameData.dayCount), 0, encode(GameData.dayCount).length);
            //SAVE activeSlot
            store.setRecord(14, encode(GameData.activeSlot), 0, encode(GameData.activeSlot).length);
            //SAVE learnedSkills
            record = new byte[GameData.learnedSkills.size()+1];
            // Same count-then-ids layout, with ids looked up in GameTables.skills on load.
            for(int t = 0;t<record.length;t++){
                if(t==0){
                    record[0] = (byte)GameData.learnedSkills.size();
                }else{
                    record[t] = (byte)((short[])GameData.learnedSkills.elementAt(t-1))[0];
                }
            }
            store.setRecord(15, record, 0, record.length);
            record = null;
            //SAVE keyItems
            record = new byte[GameData.keyItems.size()+1];
            // Same layout again for key items, looked up in GameTables.specialItems on load.
            for(int t = 0;t<record.length;t++){
                if(t==0){
                    record[0] = (byte)GameData.keyItems.size();
                }else{
                    record[t] = (byte)((short[])GameData.keyItems.elementAt(t-1))[0];
                }
            }
            store.setRecord(16, record, 0, record.length);
            record = null;
            //SAVE JOBS
             byte[] record_j = new byte[36+2+8];
            for(int t = 0;t<8;t++){
                for(int t2 = 0;t2<3;t2++){
                    for(int t3 = 0;t3<4;t3++){
                        // encode runs once per byte and refills the shared buffer with the same
                        // value each time, so index t3 picks byte t3 of that int.
                        record_j[t2*4+t3] = encode(((int[])GameTables.jobs[t][0])[t2])[t3];
                    }
                }
                for(int t2 = 0;t2<15;t2++){
                    record_j[12+t2] = ((byte[])GameTables.jobs[t][1])[t2];
                }
                for(int t2 = 0;t2<19;t2++){
                    record_j[27+t2] = ((byte[])GameTables.jobs[t][2])[t2];
                }
                store.setRecord(17+t, record_j, 0, record_j.length);
            }
            record_j = null;
            //SAVE GOODS
            record = null;
            for(int t = 0;t<20;t++){
                // Length is 18 bytes of shorts, one count byte and one id byte per stocked item;
                // an empty Vector gives a 19-byte record.
                record = new byte[9*2+1+((Vector)GameData2.nodes[t][1]).size()];
                for(int t2 = 0;t2<9;t2++){
                    for(int t3 = 0;t3<2;t3++){
                        record[t2*2+t3] = encode(((short[])GameData2.nodes[t][0])[t2])[t3];
                    }
                }
                record[18] = (byte)((Vector)GameData2.nodes[t][1]).size();
                for(int t2 = 0;t2<((Vector)GameData2.nodes[t][1]).size();t2++){
                    record[19+t2] = (byte)((short[])((Vector)GameData2.nodes[t][1]).elementAt(t2))[0];
                }
                store.setRecord(25+t, record, 0, record.length);
                record = null;
            }
            //SAVE items
            byte[] temp = new byte[24*2];
            // All 85 item rows are written, including rows that no inventory or node references.
            for(int t = 0;t<85;t++){
                for(int t2 = 0;t2<24;t2++){
                    for(int t3 = 0;t3<2;t3++){
                      temp[t2*2+t3] = encode(GameTables.items[t][t2])[t3];
                    }
                }
                store.setRecord(45+t, temp, 0, temp.length);
            }
            temp = null;
            
            //SAVE questLog
                byte[] temp_1 = new byte[1+GameTables.questLog.size()*5*2];
                // The count byte comes first; byte t3 of field t2 in entry t lands at 1 + 10t +
                // 2*t2 + t3, the same offsets loadGame reads.
                temp_1[0] = (byte)GameTables.questLog.size();
                for(int t = 0;t<GameTables.questLog.size();t++){
                    for(int t2 = 0;t2<5;t2++){
                        for(int t3 = 0;t3<2;t3++){
                            temp_1[t*10+t2*2+t3+1] = encode(((short[])GameTables.questLog.elementAt(t))[t2])[t3];
                        }
                    }
                }
                store.setRecord(130, temp_1, 0, temp_1.length);
                temp_1 = null;
            //SAVE TASK
                temp_1 = new byte[1+GameTables.tasks.size()*4];
                temp_1[0] = (byte)GameTables.tasks.size();
                for(int t = 0;t<GameTables.tasks.size();t++){
                    for(int t2 = 0;t2<4;t2++){
                        // encode(byte) returns the value unchanged in its buffer, so this copies
                        // each task byte as is.
                        temp_1[t*4+t2+1] = encode(((byte[])GameTables.tasks.elementAt(t))[t2])[0];
                    }
                }
                store.setRecord(131, temp_1, 0, temp_1.length);
                temp_1 = null;

                // Only column 0 of the first 20 flag rows is stored, matching loadGame's one byte
                // per flag row.
                temp_1 = new byte[20];
                for(int t = 0;t<20;t++){
                    temp_1[t] = GameTables.flags[t][0];
                }
                store.setRecord(132, temp_1, 0, temp_1.length);
                temp_1 = null;
                // Storage entries use the count-then-records layout with ten shorts, 20 bytes, per
                // entry, and each value is also printed as it is written.
                temp_1 = new byte[1+GameTables.storageEntries.size()*10*2];
                temp_1[0] = (byte)GameTables.storageEntries.size();
                for(int t = 0;t<GameTables.storageEntries.size();t++){
                    System.out.print(t+",");
                    for(int t2 = 0;t2<10;t2++){
                        for(int t3 = 0;t3<2;t3++){
                            temp_1[t*20+t2*2+t3+1] = encode(((short[])GameTables.storageEntries.elementAt(t))[t2])[t3];
                        }
                        System.out.print(((short[])GameTables.storageEntries.elementAt(t))[t2]+",");
                    }
                    System.out.println();
                }
                store.setRecord(133, temp_1, 0, temp_1.length);
                temp_1 = null;
                // NPC states are copied raw, two bytes per NPC in row order, with no count prefix.
                byte[] tempse = new byte[20*2];
                for(int t = 0;t<20;t++){
                    for(int t2 = 0;t2<2;t2++){
                        tempse[t*2+t2] = GameTables.npcStates[t][t2];
                    }
                }
                store.setRecord(134, tempse, 0, tempse.length);
                tempse= null;
                store.setRecord(1, encode((byte)1), 0, encode((byte)1).length);
                store.closeRecordStore();
                store = null;
                return;
        }catch(RecordStoreNotOpenException e){}catch(RecordStoreFullException e){}catch(RecordStoreNotFoundException e){}catch(RecordStoreException e){}finally{closeStore();}
    }

}
