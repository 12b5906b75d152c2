/*
 * Groups card version data: one TxCard, a list of lists of LorriTro entries, and an rxNum count,
 * each passed in through the constructor and replaceable by setters. Both nested classes hold only
 * a version string.
 */
package net.jalrotro.commander.model.beanModel.sensor;

import java.util.List;

public class CardInfo {
    public TxCard txCard;
    /**
     * The constructor and setter keep the caller's list object itself, so later edits to that list
     * show through here.
     */
    public List<List<CardInfo.LorriTro>> lorriTroList;
    public int rxNum;

    public CardInfo(CardInfo.TxCard txCard, List<List<CardInfo.LorriTro>> lorriTroList, int rxNum) {
        this.txCard = txCard;
        this.lorriTroList = lorriTroList;
        this.rxNum = rxNum;
    }

    public List<List<CardInfo.LorriTro>> getLorriTroList() {
        return lorriTroList;
    }

    public int getRxNum() {
        return rxNum;

    }

    public TxCard getTxCard() {
        return txCard;
    }

    public void setLorriTroList(List<List<CardInfo.LorriTro>> lorriTroList) {
        this.lorriTroList = lorriTroList;
    }

    public void setRxNum(int rxNum) {
        this.rxNum = rxNum;
    }

    public void setTxCard(TxCard txCard) {
        this.txCard = txCard;
    }

    public static class LorriTro {
        public LorriTro(String version) {
            this.version = version;
        }

        public String version;
    }

    public static class TxCard {
        public TxCard(String version) {
            this.version = version;
        }

        public String version;
    }
}
