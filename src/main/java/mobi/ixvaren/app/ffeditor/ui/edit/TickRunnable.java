package mobi.ixvaren.app.ffeditor.ui.edit;

/**
 * Every 50 ms: keeps the speed preview inside the chosen range.
 */
class TickRunnable implements Runnable {
    final SpeedController owner;

    TickRunnable(SpeedController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.seekToStart();
        owner.tickHandler.postDelayed(this, 50);
    }
}
