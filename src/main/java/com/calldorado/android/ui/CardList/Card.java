package com.calldorado.android.ui.CardList;

/**
 * One card of the after-call card list. The type code picks what the card shows and what a tap
 * does (see AftercallCardClickListener): 300 call info, 310 weather, 320 address, 330 re-engagement,
 * 340 email, 350/351 alternative business (collapsed/expanded), 370 warn friends, 380 banner
 * free, 390 help us identify, 400 native action, 430 greetings, 440 reminder, 450 rate,
 * 460 search on Google, 670 favourite.
 */
public class Card {
    private int type;
    private Object content;
    private String title;
    private String text;
    private String number;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public interface CardClickListener {
        void onCardClicked(Card card);

        void onCardInfoClicked(Card card);
    }
}
