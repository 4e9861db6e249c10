/*
 * Tracks the signed-in user and their credit balance in a Firebase Realtime Database that has a
 * header node and a content node for each uid under a shared root. getInstance creates the
 * singleton. signUpWithEmail checks the header entry, writes the header and content entries when
 * needed, and then calls setUser. setUser attaches a live listener on the user's content node that
 * copies its fields into userInfo and creditLiveData. Credit changes go to LocalCreditStore while
 * logged out and to the database once logged in; amounts are held in creditTemp until the first
 * snapshot arrives, and the listener is detached by the cleanup tasks in _executes.
 */
package com.ai.photoart.fx.users;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ai.photoart.effects.StringDecoder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

public class UserManager {

    private static final String TAG = StringDecoder.decode("", "");

    public static final String FIREBASE_DATABASE = StringDecoder.decode("", "");

    public static final String key_user_property_regTime = StringDecoder.decode("", "");
    public static final String key_user_property_payType = StringDecoder.decode("", "");

    public static final String key_user_property_currentTime = StringDecoder.decode("", "");

    public static final String key_user_property_email = StringDecoder.decode("", "");

    public static final String key_user_property_credit = StringDecoder.decode("", "");

    public static final String key_user_property_lastPayTime = StringDecoder.decode("", "");
    public static final String key_user_property_payplatform = StringDecoder.decode("", "");
    public static final String key_user_property_loginType = StringDecoder.decode("", "");
    public static final String key_user_property_package = StringDecoder.decode("", "");

    public static final String key_user_property_package_v = StringDecoder.decode("", "");

    public static final String key_user_property_buy_price = StringDecoder.decode("", "");
    public static final String key_user_property_buy_product = StringDecoder.decode("", "");

    public static final String key_user_property_pay_status = StringDecoder.decode("", "");

    public static final String key_root = StringDecoder.decode("", "");
    public static final String key_header = StringDecoder.decode("", "");
    public static final String key_content = StringDecoder.decode("", "");
    public static final String EMailIsNull = StringDecoder.decode("", "");

    public static final String NetworkError = StringDecoder.decode("", "");

    public static final String NONE = StringDecoder.decode("", "");

    /**
     * Runs once the header read for sign-up finishes. A failed read reports NetworkError. If the
     * read value does not match the decoded marker (compared ignoring case), it writes the header
     * and content entries before logging in. Otherwise the user already exists and is logged in at
     * once.
     */
    static class SignUpCheckListener implements OnCompleteListener<DataSnapshot> {
        final String uid;
        final String email;
        final String loginType;
        final BlockListener listener;
        final UserManager manager;

        SignUpCheckListener(final UserManager manager, final String uid, final String email, final String loginType, final BlockListener listener) {
            this.manager = manager;
            this.uid = uid;
            this.email = email;
            this.loginType = loginType;
            this.listener = listener;
        }

        @Override
        public void onComplete(@NonNull final Task<DataSnapshot> task) {
            if (!task.isSuccessful()) {
                listener.block(NetworkError);
                return;
            }
            final String exist = task.getResult().getValue(String.class);
            if (!StringDecoder.decode("", "").equalsIgnoreCase(exist)) {
                final DatabaseReference header = manager.getRootHeaderNode();
                Map<String, Object> data = new HashMap<>();
                data.put(uid, StringDecoder.decode("", ""));
                header.updateChildren(data, new UserInfoWriteListener(this));
            } else {
                manager.setUser(uid);
                listener.block(StringDecoder.decode("", ""));
            }
        }

        /**
         * Runs when the header write completes and then writes the default user info under the uid
         * in the content node. It does this whatever error the header write reported.
         */
        class UserInfoWriteListener implements DatabaseReference.CompletionListener {

            final SignUpCheckListener signUp;

            UserInfoWriteListener(final SignUpCheckListener signUp) {
                this.signUp = signUp;
            }

            @Override
            public void onComplete(@Nullable final DatabaseError databaseError, @NonNull final DatabaseReference databaseReference) {
                final DatabaseReference content = signUp.manager.getRootContentNode();
                Map<String, Object> data = new HashMap<>();
                data.put(signUp.uid, signUp.manager.createUserInfo(signUp.email, signUp.loginType));

                content.updateChildren(data, new UserInfoWriteCallback(this));
            }

            /**
             * Final step of sign-up: if the content write failed it reports one decoded string,
             * and if it succeeded it logs the uid in with setUser before reporting another.
             */
            class UserInfoWriteCallback implements DatabaseReference.CompletionListener {

                final UserInfoWriteListener writeListener;

                UserInfoWriteCallback(final UserInfoWriteListener writeListener) {
                    this.writeListener = writeListener;
                }

                @Override
                public void onComplete(final DatabaseError databaseError, @NonNull final DatabaseReference databaseReference) {
                    if (databaseError != null) {
                        writeListener.signUp.listener.block(StringDecoder.decode("", ""));
                    } else {
                        writeListener.signUp.manager.setUser(writeListener.signUp.uid);
                        writeListener.signUp.listener.block(StringDecoder.decode("", ""));
                    }
                }
            }
        }
    }


     /**
      * Undoes one registration, such as removing a database listener. These tasks are queued in
      * _executes and each runs once when the list is drained.
      */
     interface CleanupTask {
        public void execute();
    }

    /**
     * One callback carries every sign-up outcome. The string tells success apart from the error
     * cases, such as EMailIsNull or NetworkError.
     */
    public interface BlockListener {
         void block(String error);
    }

    public String Uid;
    public boolean isLogin = false;
    public UserInfo userInfo = new UserInfo();

    /**
     * Starts at 0. While logged in it is updated only by the database listener; while logged out
     * it is set from LocalCreditStore.
     */
    public MutableLiveData<Integer> creditLiveData = new MutableLiveData<>(0);

    static UserManager instance;
    static FirebaseDatabase mDatabase;
    /**
     * Vector is synchronized, so tasks can be added and drained from the list without extra
     * locking.
     */
    List<CleanupTask> _executes = new Vector<>();

    /**
     * Stays false until the first snapshot of the user's content node has been applied. Until
     * then, credit changes while logged in are collected in creditTemp instead of being written.
     */
    private boolean isDataInit = false;
    /**
     * Net credit change made while logged in before the data is loaded. Example: addCredit(5) then
     * minusCredit(2) leaves 3 here, and that 3 is applied on the first snapshot.
     */
    private int creditTemp = 0;

    private void addListener(){
        ValueEventListener userContentListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Credit and purchase type are read only when present, because getValue(int.class)
                // on a missing child would fail. The catch keeps a malformed snapshot from
                // crashing the listener.
                try {
                    userInfo.email = snapshot.child(StringDecoder.decode("", "")).getValue(String.class);
                    if (snapshot.child(StringDecoder.decode("", "")).getValue() != null) {
                        userInfo.credit = snapshot.child(StringDecoder.decode("", "")).getValue(int.class);

                        creditLiveData.setValue(userInfo.credit);
                    }
                    if (snapshot.child(StringDecoder.decode("", "")).getValue() != null) {
                        userInfo.purchaseType = snapshot.child(StringDecoder.decode("", "")).getValue(int.class);
                    }
                    userInfo.loginType = snapshot.child(StringDecoder.decode("", "")).getValue(String.class);

                    userInfo.version = snapshot.child(StringDecoder.decode("", "")).getValue(String.class);

                    isDataInit = true;
                    // addCredit would put the amount back into creditTemp if isDataInit were still
                    // false. Zeroing creditTemp afterwards stops the amount from being applied
                    // twice when the resulting write fires this listener again.
                    if (creditTemp != 0) { // work after isDataInit = true
                        addCredit(creditTemp);
                        creditTemp = 0;
                    }

                    // Credit earned while logged out is moved into the account on every snapshot
                    // with a positive local balance, and the local store is cleared so the next
                    // snapshot does not add it again.
                    int localCredit = LocalCreditStore.getLocalCredit();
                    if (localCredit > 0) {
                        addCredit(localCredit);
                        LocalCreditStore.clearLocalCredit();
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };

        // Uses the content node for the current Uid, so Uid must already be set, as setUser does
        // before calling this.
        DatabaseReference userHeaderNode = getUserNode();
        userHeaderNode.addValueEventListener(userContentListener);

        // Registers the matching removal so that clear, unInit or removeCreditToLocal can detach
        // this listener later.
        _executes.add(new CleanupTask() {
            @Override
            public void execute() {
                userHeaderNode.removeEventListener(userContentListener);
            }
        });
    }

    /**
     * Default values for a new user's content entry: zero credit and pay type, the given email,
     * the current time in milliseconds as registration time, and decoded defaults for the
     * remaining keys.
     */
    public static Map<String, Object> generateDefaultUserInfo(String email){
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put(key_user_property_credit, 0);
        childUpdates.put(key_user_property_email, email);
        childUpdates.put(key_user_property_regTime, System.currentTimeMillis());
        childUpdates.put(key_user_property_payplatform, StringDecoder.decode("", ""));
        childUpdates.put(key_user_property_package, StringDecoder.decode("", ""));
        childUpdates.put(key_user_property_payType, 0);
        childUpdates.put(key_user_property_package_v, StringDecoder.decode("", ""));
        return childUpdates;
    }

    /**
     * Lazy singleton guarded by the class lock. setPersistenceEnabled is called right after the
     * database instance is obtained and before any reference is made, because the library accepts
     * that setting only before other use.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();

            mDatabase = FirebaseDatabase.getInstance(FIREBASE_DATABASE);
            mDatabase.setPersistenceEnabled(true);

            instance.init();
        }

        return instance;
    }

    void init() {
    }

    /**
     * Removing index 0 until the list is empty runs each cleanup task exactly once and leaves the
     * list empty.
     */
    public void unInit() {
        while (_executes.size() > 0) {
            _executes.remove(0).execute();
        }
    }

    /**
     * Ignores an empty uid. When the uid changes, the old user's listeners and state are cleared
     * before the new content listener is attached.
     */
    public void setUser(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        if (isLogin && Objects.equals(Uid, uid)) {
            return;  // The same account does not repeat login
        }

        clear();
        getInstance().Uid = uid;
        getInstance().isLogin = true;
        getInstance().userInfo.uid = uid;
        addListener();
    }

    /**
     * Detaches listeners and resets the user fields. The live credit then shows the local store's
     * balance, because getCreditNum and the credit methods use that store while logged out.
     */
    public void clear() {

        if (_executes != null) {
            while (_executes.size() > 0) {
                _executes.remove(0).execute();
            }
        }

        getInstance().Uid = null;
        getInstance().userInfo.uid = null;
        getInstance().userInfo.email = null;
        getInstance().userInfo.credit = 0;
        creditLiveData.setValue(LocalCreditStore.getLocalCredit());

        isLogin = false;
        isDataInit = false;
    }

    public void logout(){
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();

        clear();
    }

    /**
     * Rejects an empty email at once. Otherwise it reads the header node for the Uid field once
     * and lets SignUpCheckListener carry on the chain; an exception while starting the read
     * reports NetworkError.
     */
    public void signUpWithEmail(final String uid, final String email, final String loginType, final BlockListener listener) {
        if (TextUtils.isEmpty(email)) {
            listener.block(EMailIsNull);
            return;
        }
        try {
            final DatabaseReference header = getUserHeaderNode();
            header.get().addOnCompleteListener(new SignUpCheckListener(this, uid, email, loginType, listener));
        }
        catch (Exception e){
            e.printStackTrace();
            listener.block(NetworkError);
        }

    }


    /**
     * Logged out, the local store and live data change at once. Logged in with data loaded, it
     * writes the new total, for example 10 minus 4 writes 6, and userInfo.credit and the live data
     * update only when the listener receives the change.
     */
    public void minusCredit(int usingCredit) {
        if (!isLogin) {
            LocalCreditStore.minusLocalCredit(usingCredit);
            creditLiveData.setValue(
                    LocalCreditStore.getLocalCredit());
            return;
        }

        if (isDataInit) {
            int totalCredit = userInfo.credit - usingCredit;
            getUserNode().child(key_user_property_credit).setValue(totalCredit);
        } else {
            creditTemp = creditTemp - usingCredit;
        }
    }

    /**
     * Listeners are detached first, so userInfo.credit keeps its last value. That whole balance is
     * then subtracted from the account (writing 0 if the data is loaded) and added to the local
     * store. Example: with 5 credits the server goes to 0 and the local store gains 5.
     */
    public void removeCreditToLocal() {
        if (_executes != null) {
            while (_executes.size() > 0) {
                _executes.remove(0).execute();
            }
        }

        int removeCredit = getInstance().getCreditNum();
        getInstance().minusCredit(removeCredit);

        LocalCreditStore.addLocalCredit(removeCredit);
    }

    /**
     * Mirrors minusCredit: either the local store changes, the new total is written to the
     * database, or the amount is held in creditTemp until the first snapshot.
     */
    public void addCredit(int addCredit) {
        if (!isLogin) {
            LocalCreditStore.addLocalCredit(addCredit);
            creditLiveData.setValue(
                    LocalCreditStore.getLocalCredit());
            return;
        }

        if (isDataInit) {
            int totalCredit =  userInfo.credit + addCredit;
            getUserNode().child(key_user_property_credit).setValue(totalCredit);
        } else {
            creditTemp = creditTemp + addCredit;
        }
    }

    /**
     * Resets only the in-memory balance and the live data. It does not touch the database or
     * LocalCreditStore.
     */
    public void clearLocalCreditNum() {
        userInfo.credit = 0;
        creditLiveData.setValue(0);
    }

    /**
     * Takes the balance from the local store while logged out, otherwise from the last snapshot
     * copied into userInfo.
     */
    public int getCreditNum() {
        if (!isLogin) {
            return LocalCreditStore.getLocalCredit();
        } else {
            return userInfo.credit;
        }
    }
    public LiveData<Integer> getCreditLiveData() {
        return creditLiveData;
    }

    /**
     * Same as generateDefaultUserInfo plus the login type. SignUpCheckListener writes this map
     * under the uid in the content node.
     */
    Map<String, Object> createUserInfo(String email, String loginType) {
        Map<String, Object> childUpdates = generateDefaultUserInfo(email);
        childUpdates.put(key_user_property_loginType, loginType); // set loginType
        return childUpdates;
    }

    /**
     * The header node holds one entry per uid and is used by sign-up to check whether a user
     * already exists.
     */
    final DatabaseReference getRootHeaderNode() {
        return mDatabase.getReference().child(key_root).child(key_header);
    }

    /**
     * Depends on the Uid field being set.
     */
    private DatabaseReference getUserHeaderNode() {
        DatabaseReference userHeaderNode = getRootHeaderNode().child(Uid);
        return userHeaderNode;
    }


    /**
     * The content node holds each user's property map, the one that addListener watches.
     */
    final DatabaseReference getRootContentNode() {
        return mDatabase.getReference().child(key_root).child(key_content);
    }

    private DatabaseReference getUserNode() {
        DatabaseReference userContent = getRootContentNode().child(Uid);
        return userContent;
    }


    /**
     * Removes both database entries for the current Uid. Local fields and attached listeners are
     * left as they are.
     */
    public void deleteUser(){
        getUserHeaderNode().removeValue();
        getUserNode().removeValue();
    }

}
