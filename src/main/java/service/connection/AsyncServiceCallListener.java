package service.connection;

/**
 * Callback an activity implements to receive each AsyncServiceCall result on the UI thread.
 */
public interface AsyncServiceCallListener 
{
    void onTaskComplete(ReturnPackage asyncResult);
}
