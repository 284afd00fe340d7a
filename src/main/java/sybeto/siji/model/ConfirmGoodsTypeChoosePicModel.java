package sybeto.siji.model;

/**
 * The photo slot of the confirm-goods popup; address is the picked file path, empty until one is picked.
 */
public class ConfirmGoodsTypeChoosePicModel extends MutiItemModel {

    private String address;

    public ConfirmGoodsTypeChoosePicModel(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    int setItemType() {
        return POP_CONFIRM_GOODS_CAMERA_TYPE;
    }
}
