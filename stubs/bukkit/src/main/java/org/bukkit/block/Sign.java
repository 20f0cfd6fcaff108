/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.block;

/** A sign's snapshot: setLine changes the snapshot, update() writes it to the block. */
public class Sign extends BlockSnapshot {

    private final String[] lines;

    public Sign(Block block) {
        super(block);
        this.lines = block.getSpot().lines.clone();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public String[] getLines() {
        return lines.clone();
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    @Override
    public org.bukkit.material.Sign getData() {
        return new org.bukkit.material.Sign(getType(), block.getSpot().facing);
    }

    @Override
    public boolean update() {
        if (!super.update()) {
            return false;
        }
        System.arraycopy(lines, 0, block.getSpot().lines, 0, 4);
        return true;
    }
}
