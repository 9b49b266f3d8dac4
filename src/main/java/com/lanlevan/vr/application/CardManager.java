/*
 * Keeps one business card, stored as Gson JSON through SettingState, and notifies registered
 * listeners when it changes. updateCardInfo writes the JSON, or clears it for null, and then posts
 * each listener's callback to the main thread, so every callback runs after the write. getCard
 * parses the stored string on each call, so each call returns a new Card object. Card's getters
 * turn null or empty fields into "", and equals and isEmpty are built on those getters.
 */
package com.lanlevan.vr.application;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class CardManager {

    /**
     * A HashSet, so adding the same listener twice keeps one entry and the order of callbacks is
     * unspecified.
     */
    private Set<OnCardInfoChangedListener> cardInfoChangedListenerSet;
    private static CardManager instance;
    /**
     * Main-looper handler, so listener callbacks always run on the UI thread, whichever thread
     * calls updateCardInfo.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Gson gson = new Gson();

    public interface OnCardInfoChangedListener {
        /**
         * 当名片信息改变时,进行数据同步
         */
        void onCardInfoChanged(Card card);
    }

    private CardManager() {
        cardInfoChangedListenerSet = new HashSet<>();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    public synchronized void addOnCardInfoChangedListener(OnCardInfoChangedListener listener) {
        cardInfoChangedListenerSet.add(listener);
    }

    public synchronized void removeCardInfoListener(OnCardInfoChangedListener listener) {
        cardInfoChangedListenerSet.remove(listener);
    }

    public Card getCard() {
        String cardJsonString = SettingState.getCardJsonString();
        // Returns null when nothing is stored. Fields missing from the JSON stay null in the Card
        // and read back as "" through its getters.
        return cardJsonString == null ? null : gson.fromJson(cardJsonString, Card.class);
    }

    public void updateCardInfo(final Card card) {
        if (card == null) {
            // Passing null to putString removes the key, so getCard afterwards returns null.
            SettingState.setCardJsonString(null);
        } else {
            SettingState.setCardJsonString(gson.toJson(card, Card.class));
        }
        // Every non-null listener receives the same card instance, which is null after a clear.
        for (final OnCardInfoChangedListener listener : cardInfoChangedListenerSet) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCardInfoChanged(card);
                    }
                });
            }
        }
    }

    public static class Card implements Serializable {
        private String icon;
        private String name;
        private String address;
        private String phone;
        private String companyName;
        private String companyAddress;

        /**
         * Null and "" both become "", so the getters never return null.
         */
        private String initString(String string) {
            return TextUtils.isEmpty(string) ? "" : string;
        }

        public String getCompanyAddress() {
            return initString(companyAddress);
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public String getName() {
            return initString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return initString(icon);
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPhone() {
            return initString(phone);
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCompanyName() {
            return initString(companyName);
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getAddress() {
            return initString(address);
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * True when any one of the six fields is empty, not only when all are. For example, a card
         * with only the phone blank counts as empty.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(getName()) || TextUtils.isEmpty(getIcon()) || TextUtils.isEmpty(getPhone())
                    || TextUtils.isEmpty(getCompanyName()) || TextUtils.isEmpty(getCompanyAddress()) ||
                    TextUtils.isEmpty(getAddress());
        }

        @Override
        public boolean equals(Object o) {
            boolean isEquals = false;
            if (o != null && o instanceof Card) {
                Card card = (Card) o;
                String name = card.getName();
                // Compares through the getters, so a null field equals an empty one: a card whose
                // name is null equals a card whose name is "".
                if (getName().equals(name) && getAddress().equals(card.getAddress()) &&
                        getCompanyName().equals(card.getCompanyName()) && getIcon().equals(card.getIcon()) &&
                        getPhone().equals(card.getPhone()) && getCompanyAddress().equals(card.getCompanyAddress())) {
                    isEquals = true;
                }
            }
            return isEquals;
        }
    }
}
