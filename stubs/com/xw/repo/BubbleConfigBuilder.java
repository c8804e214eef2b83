// Stand-in for com.xw.repo:bubbleseekbar's BubbleConfigBuilder (no registry serves it), called members
// only: range, sections and progress, handed to its BubbleSeekBar by build().
package com.xw.repo;

public class BubbleConfigBuilder {
    final BubbleSeekBar bubbleSeekBar;
    float min;
    float max = 100;
    float progress;
    int sectionCount = 10;

    BubbleConfigBuilder(BubbleSeekBar bubbleSeekBar) {
        this.bubbleSeekBar = bubbleSeekBar;
    }

    public BubbleConfigBuilder min(float min) {
        this.min = min;
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        return this;
    }

    public BubbleConfigBuilder progress(float progress) {
        this.progress = progress;
        return this;
    }

    public BubbleConfigBuilder sectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
        return this;
    }

    public void build() {
        bubbleSeekBar.config(this);
    }
}
