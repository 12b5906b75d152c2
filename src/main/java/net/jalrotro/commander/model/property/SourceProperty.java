/*
 * A VideoProperty with no extra members; because VideoProperty.equals compares classes, it never
 * equals a plain VideoProperty.
 */
package net.jalrotro.commander.model.property;

public class SourceProperty extends VideoProperty {

    public SourceProperty(){
        super();
    }
}
