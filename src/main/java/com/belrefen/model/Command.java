package com.belrefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * A command name with optional params, parcelable so it can be passed in an Intent or Bundle.
 */
public class Command implements Parcelable {
    public String command;
    public String params;

    public final static Parcelable.Creator<Command> CREATOR = new Parcelable.Creator<Command>() {
        @Override
        public Command createFromParcel(Parcel source) {
            return new Command(source);
        }

        @Override
        public Command[] newArray(int size) {
            return new Command[size];
        }
    };

    /**
     * Must read fields in the same order writeToParcel writes them: command, then params.
     */
    private Command(Parcel in) {
        command = in.readString();
        params = in.readString();
    }

    // Accepts both the long keys and their short forms ("c", "p")
    private Command(JsonObject jsonObject) {
        // The long key wins when both forms are present. If neither is present, the field stays
        // null.
        if(jsonObject.has("command"))
            command = jsonObject.get("command").getAsString();
        else if(jsonObject.has("c"))
            command = jsonObject.get("c").getAsString();

        // params keeps the raw JSON text. "p":"abc" is stored with its quotes as "\"abc\"", and an
        // object is stored as its JSON.
        if(jsonObject.has("params"))
            params = jsonObject.get("params").toString();
        else if(jsonObject.has("p"))
            params = jsonObject.get("p").toString();

    }

    public Command(String command) {
        this.command = command;
    }

    /**
     * Accepts {"cmds":[...]} with one command per element, or a single command object. Never
     * returns null. Null or malformed input gives an empty list, and an error partway through
     * keeps the commands parsed before it.
     */
    public static ArrayList<Command> parseCommands(String commandsStr) {
        ArrayList<Command> arr = new ArrayList<>();
        try{
            JsonObject jobj = JsonParser.parseString(commandsStr).getAsJsonObject();
            if(jobj.has("cmds")) {
                JsonArray cmds = jobj.getAsJsonArray("cmds");
                for(JsonElement c : cmds) {
                    Command cmd = new Command(c.getAsJsonObject());
                    arr.add(cmd);
                }
            }
            else {
                Command cmd = new Command(jobj);
                arr.add(cmd);
            }
        }
        catch(Exception e){}
        return arr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Command: "+command+" - Params: "+params;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(command);
        dest.writeString(params);
    }
}
