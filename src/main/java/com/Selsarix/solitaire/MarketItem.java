/*
 * Holds one tradeable item: the kind indexes the name and price tables, and setTier picks a price
 * band and rolls a price inside it.
 */
package com.Selsarix.solitaire;

import java.io.Serializable;
import java.util.Random;

/**
 * POJO for a market item
 */
public class MarketItem implements Serializable
{
    /** Kind is an array index to a string array */
    public int kind;
    public String name;
    public int currentPrice;
    public int minPrice; 
    public int maxPrice;
    public int counter;
    public int stage;

	public int rank;public Random rng;

    public MarketItem() {}

    /**
     * nextInt(max - min) + min gives a value in [min, max); maxPrice must be above minPrice or
     * nextInt throws.
     */
    public void rollPrice() {
        // Roll a price
        currentPrice = rng.nextInt( maxPrice - minPrice ) + minPrice;
    }

    /**
     * Band bounds come from columns newStage and newStage + 1, so newStage + 1 may be at most 5.
     * For example, kind 0 with stage 0 gives a price in [3, 11).
     */
    public void setTier( int newStage ) {
        counter = 0;
        minPrice = GameConfig.priceTable[kind][newStage];
        maxPrice = GameConfig.priceTable[kind][newStage+1];

        rollPrice();
    }

    public MarketItem( int kind ) {
    	rank=0;
        this.kind = kind;
        rng = new Random();
        name = GameConfig.itemNames[kind];
        
        // The constructor starts every item at tier 0 with a freshly rolled price.
        setTier( 0 );
    }
}
