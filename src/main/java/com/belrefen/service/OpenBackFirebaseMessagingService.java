package com.belrefen.service;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belrefen.logging.Logger2;
import com.belrefen.manager.SdkManager;
import com.belrefen.model.Command;

import java.util.ArrayList;
import java.util.Map;

public class OpenBackFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "OpenBackFirebase";

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.initialize(getApplicationContext());
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            String from =  message.getFrom();
            Map<String, String> data = message.getData();
            String obCommandStr = data.get("OpenBack");
            if (obCommandStr != null) {
                SdkManager core = SdkManager.getCore();
                ArrayList<Command> commands = Command.parseCommands(obCommandStr);
                for (Command c : commands)
                    core.handleCommand(c);
            }
        }
        catch (Exception e){}
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Logger2.info("[OpenBack] New Firebase Messaging Token: "+token);

        Command command = new Command("firebase_token");
        command.params = token;
        SdkManager.getCore().handleCommand(command);
    }
}
