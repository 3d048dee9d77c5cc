/*
 * Base for parsed values. asString and asInt throw unless a subclass overrides them, so toString
 * also throws for any subclass without asString. parse picks the subclass by trying int, double
 * and boolean in turn, falling back to a string.
 */
package com.belriza.game.mirrormagic;

// Base class for parsed string, number and boolean values
public abstract class Value {
    
    public String asString() {
        throw new RuntimeException("Not available as String value");
    }
    
    public int asInt() {
        throw new RuntimeException("Not available as integer value");
    }

    public String toString() {
        return asString();
    }
    
    public final static Value fromString(String value) {
        return new StringValue(value);
    }
	
    /**
     * Order matters: "42" becomes an IntValue, not a DoubleValue, because int is tried first. A
     * parse failure after a passing check falls through to the next type instead of throwing.
     */
    public final static Value parse(String value) {
    	if (NumberParser.isInt(value)) {
    		try {
    			int intVal = NumberParser.parseInt(value);
    			return new IntValue(intVal);
    		}
    		catch (Exception ex) {
    			// Continue trial
    		}
    	}
    	
    	// Check double
    	if (NumberParser.isDouble(value)) {
    		try {
    			double doubleVal = NumberParser.parseDouble(value);
    			return new DoubleValue(doubleVal);
    		}
    		catch (Exception ex) {
        		// Continue trial
    		}
    	}
    	
    	// Check boolean
    	if (NumberParser.isBoolean(value)) {
    		try {
    			boolean boolVal = NumberParser.parseBoolean(value);
    			return new BooleanValue(boolVal);
    		}
    		catch (Exception ex) {
        		// Continue trial
    		}
    		
    	}
    	return new StringValue(value);
    }
}
