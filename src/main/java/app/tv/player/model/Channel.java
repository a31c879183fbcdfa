/*
 * Holds one live channel as ten strings that the constructor sets all at once and that are read
 * through public fields. Numbers such as the position and progress stay as text.
 */
package app.tv.player.model;

/**
 * One live channel as LiveTvChannelDb stores it: ten text columns.
 */
public class Channel {
    public String number;
    public String name;
    public String streamId;
    public String streamIcon;
    public String categoryId;
    public String archive;
    public String archiveDuration;
    public String currentProgram;
    public String currentProgramProgress;
    public String listPosition;

    /**
     * Arguments follow the field order. LiveTvPlayerActivity.channelFrom, which only has the basic
     * columns, passes "0" for archive, duration and position and "" for both programme fields.
     */
    public Channel(String number, String name, String streamId, String streamIcon, String categoryId,
                   String archive, String archiveDuration, String currentProgram,
                   String currentProgramProgress, String listPosition) {
        this.number = number;
        this.name = name;
        this.streamId = streamId;
        this.streamIcon = streamIcon;
        this.categoryId = categoryId;
        this.archive = archive;
        this.archiveDuration = archiveDuration;
        this.currentProgram = currentProgram;
        this.currentProgramProgress = currentProgramProgress;
        this.listPosition = listPosition;
    }
}
