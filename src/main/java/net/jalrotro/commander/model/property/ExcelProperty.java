package net.jalrotro.commander.model.property;

/**
 * Spreadsheet pages, shown as images with the video scale settings.
 */
public class ExcelProperty extends VideoProperty {

    public ExcelProperty() {
        super();
    }
}
