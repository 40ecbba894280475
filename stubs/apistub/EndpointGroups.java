package apistub;

/** The endpoint groups the stand-in serves; a new group adds its register line here. */
final class EndpointGroups {

    private EndpointGroups() {
    }

    static void registerAll(ApiStubServer server) {
        LoginEndpoints.register(server);
        TaskHallEndpoints.register(server);
        MemberTaskEndpoints.register(server);
        AppEndpoints.register(server);
    }
}
